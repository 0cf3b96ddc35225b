/*
 * Holds the child views of one shortcut row, looked up once by id, and applies the drawer text
 * theme to the row. ShortcutListView creates one holder per inflated row and fills these views
 * directly.
 */
package app.shortcut;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.ThemeUtils;

import com.lorrivel.R;

public final class ShortcutViewHolder {
    public final View itemView;
    public final ImageView storageIcon;
    public final ImageView folderIcon;
    public final ImageView divider;
    public final TextView nameText;
    public final TextView descriptionText;

    @SuppressLint("InflateParams")
    public ShortcutViewHolder(View itemView) {
        this.itemView = itemView;
        // findViewById returns null when the layout lacks an id, and that null would only show up
        // when populate uses the field.
        this.storageIcon = itemView.findViewById(R.id.image_icon_storage);
        this.folderIcon = itemView.findViewById(R.id.image_icon_folder);
        this.divider = itemView.findViewById(R.id.image_divider);
        this.nameText = itemView.findViewById(R.id.text_name);
        this.descriptionText = itemView.findViewById(R.id.text_description);
        // Themes the whole row view with the drawer menu text color key.
        ThemeUtils.applyTheme("Drawer_Color_Menu_Text",
                new app.theme.ThemeOptions(0), itemView);
    }
}
