/*
 * Holds the three text views of an item_media_detail row, found once per holder so that binding
 * does not search the view tree again. The name is drawn at 90% opacity, and ThemeUtils.applyColor
 * is called with "Window_Color" on the row.
 */
package app.media.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivel.R;

public final class MediaDetailViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView descriptionView;
    public final TextView titleView;

    public MediaDetailViewHolder(View view) {
        super(view);
        nameView = (TextView) view.findViewById(R.id.txt_name);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        descriptionView = (TextView) view.findViewById(R.id.txt_description);
        nameView.setAlpha(0.9F);
        app.theme.ThemeUtils.applyColor("Window_Color", view);
    }
}
