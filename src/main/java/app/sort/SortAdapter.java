/*
 * Lists sort options in a RecyclerView, shows the option matching the current sort mode in bold,
 * and shows its direction arrow. A sort mode is signed: its absolute value picks the option and
 * its sign picks the direction. A tap on a row goes through SortClickListener. That listener calls
 * saveSortMode to store the mode for path, then refreshes the list and informs the callback.
 */
package app.sort;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorrivel.picker.PickerEventAdapter;

import androidx.recyclerview.widget.RecyclerView;

import app.album.db.NamedDatabase;
import app.albums.ClickHandler;
import app.media2.StoragePaths;

import app.groups.SortOption;

import com.lorrivel.R;

import java.util.ArrayList;

public final class SortAdapter extends RecyclerView.Adapter<SortViewHolder> {
    public final Callback callback;
    public final Context context;
    /**
     * Nothing in this class adds to items, so the list shows nothing until options are put in from
     * outside.
     */
    public final ArrayList items = new ArrayList<>();
    public final String path;
    public int sortMode;

    public SortAdapter(Activity activity, String path, int sortMode, PickerEventAdapter callback){
        this.context = activity;
        this.path = path;
        this.sortMode = sortMode;
        // SortClickListener casts this back to PickerEventAdapter to report a changed mode.
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final SortViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        return new SortViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_sort, recyclerView, false));
    }

    @Override
    public final void onBindViewHolder(SortViewHolder holder, int i) {
        SortViewHolder viewHolder = holder;
        SortOption option = (SortOption) this.items.get(i);
        // Row taps use kind 0 of SortClickListener, and arrow taps go to ClickHandler with kind 1.
        viewHolder.itemView.setOnClickListener(new SortClickListener(this, 0, option));
        viewHolder.thumbView.setOnClickListener(new ClickHandler(this, 1, option));
        String name = option.name;
        if (name == null) {
            name = "";
        }
        viewHolder.nameView.setText(name);
        // An option matches when its mode equals the current mode or its negation; for example,
        // sortMode -2 matches an option whose mode is 2.
        boolean hasMode = option.mode == this.sortMode || option.mode == this.sortMode * -1;
        viewHolder.nameView.setTypeface(null, hasMode ? Typeface.BOLD : Typeface.NORMAL);
        // INVISIBLE, unlike GONE, keeps the arrow's space in the layout.
        viewHolder.thumbView.setVisibility(hasMode ? View.VISIBLE : View.INVISIBLE);
        // A negative sortMode shows the upward arrow, and a zero or positive one shows the
        // downward arrow.
        viewHolder.thumbView.setImageResource(this.sortMode < 0 ? R.mipmap.arrow_top : R.mipmap.arrow_down);
        StoragePaths.bindTranslatorButton(this.context, viewHolder.itemView);
    }

    public final void saveSortMode(int sortMode) {
        try {
            this.sortMode = sortMode;
            NamedDatabase db = new NamedDatabase(this.context, this.path);
            String name = db.name;
            // The row keyed by the database's name is read. Its id and mode are then set, and it
            // is written back with an upsert keyed on _doc_id.
            ContentValues values = db.getFirst("_doc_id = ?", new String[]{name});
            values.put("_doc_id", name);
            values.put("_sort_mod", Integer.valueOf(sortMode));
            db.upsert("_doc_id", values);
        } catch (Throwable error) {
            // Any failure, checked or not, reaches the caller as the original throwable.
            throw rethrow(error);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface Callback  {
    }
}
