package app.editor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivel.R;

import java.util.List;

import app.ui.FilterEditView;
import app.ui.RepeatEditView;
import app.ui.ScheduleEditView;

/**
 * The editable list of an album's filters, exceptions or schedules. Each row is inflated from the
 * given layout and gets the editor of that layout, which writes the user's changes straight into
 * the row's item; the list is the caller's own, so the changes land there.
 */
public final class EditorAdapter extends RecyclerView.Adapter<Dispatcher> {
    public final int layout;
    public final List items;

    public EditorAdapter(int layout, List items) {
        this.layout = layout;
        this.items = items;
    }

    @Override
    public final Dispatcher onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new Dispatcher(row);
    }

    @Override
    public final void onBindViewHolder(Dispatcher holder, int position) {
        Object item = items.get(position);
        if (layout == R.layout.item_album_filter) {
            new FilterEditView(this, holder, item);
        } else if (layout == R.layout.item_album_exception) {
            new ScheduleEditView(this, holder, item);
        } else if (layout == R.layout.item_album_schedule) {
            new RepeatEditView(this, holder, item);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
