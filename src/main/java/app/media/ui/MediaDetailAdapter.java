/*
 * RecyclerView adapter showing one row per FileGroup in items, each row with a name, a description
 * and a title. Rows whose group has items get a MainClickListener of kind 1 carrying the group.
 * Rows with none have their listener cleared, which matters because recycled holders would
 * otherwise keep an old listener. ClickDispatcher's kind 0 casts mediaListener back to a
 * LayoutFactory when opening a group.
 */
package app.media.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.albums.MainClickListener;
import app.drawer.LayoutFactory;
import app.fileinfo.FileInfoLoader;
import app.media.group.FileGroup;
import app.translate.ResourceUtils;

import com.lorrivel.R;

import java.util.ArrayList;
import java.util.List;

public final class MediaDetailAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final FileInfoLoader.InfoCallback mediaListener;
    /**
     * No notify call happens in this class when the list is replaced.
     */
    public List<FileGroup> items = new ArrayList<>();

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_detail, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaDetailViewHolder mediaDetailViewHolder = (MediaDetailViewHolder) holder;
        FileGroup item = items.get(position);
        if (item.items.isEmpty()) {
            mediaDetailViewHolder.itemView.setOnClickListener(null);
        } else {
            app.media2.ViewUtils.setClickListener(new MainClickListener(this, 1, item), mediaDetailViewHolder.itemView, false);
        }

        app.media2.ViewUtils.setVisible(!item.getName().isEmpty(), mediaDetailViewHolder.nameView);

        String description = item.description;
        // An empty or null description is shown as "-", so the description view always stays
        // visible; the name and title views are hidden when their text is empty.
        String descriptionValue = TextUtils.isEmpty(description) ? "-" : description;
        app.media2.ViewUtils.setVisible(!descriptionValue.isEmpty(), mediaDetailViewHolder.descriptionView);

        app.media2.ViewUtils.setVisible(!item.getTitle().isEmpty(), mediaDetailViewHolder.titleView);

        mediaDetailViewHolder.nameView.setText(item.getName());
        mediaDetailViewHolder.descriptionView.setText(TextUtils.isEmpty(description) ? "-" : description);
        mediaDetailViewHolder.titleView.setText(item.getTitle());

        ResourceUtils.applyTo(mediaDetailViewHolder.itemView);
    }

    public MediaDetailAdapter(Context context, LayoutFactory listener) {
        this.context = context;
        this.mediaListener = listener;
    }
}
