/*
 * Holds the name text and direction arrow views of one sort row. Both are looked up once when the
 * row is created, and the Window_Color theme color is applied to the row view.
 */
package app.sort;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivel.R;

import app.theme.ThemeUtils;

public final class SortViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final ImageView thumbView;

    public SortViewHolder(View view) {
        super(view);
        this.nameView = (TextView) view.findViewById(R.id.text_name);
        this.thumbView = (ImageView) view.findViewById(R.id.img_set);
        ThemeUtils.applyThemeColor("Window_Color", view);
    }
}
