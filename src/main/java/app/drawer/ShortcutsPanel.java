/*
 * Sets up the shortcuts block of the drawer: hides its progress view, refreshes the menu arrow,
 * and attaches listeners to the menu image, configuration and add buttons.
 */
package app.drawer;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import app.dialog3.ViewerActionClickListener;
import app.explorer.FileExplorer;
import app.media2.ViewUtils;

public final class ShortcutsPanel extends DrawerMenu
{
    public ShortcutsPanel(final MainActivity activity, final FileExplorer explorer)
    {
        super(activity);
        ViewUtils.setVisible(false, this.findDrawerView(R.id.pb_shortcuts));
        this.updateMenuArrow(R.id.img_menu_shortcuts, R.id.l_menu_shortcuts);
        this.setMenuClickListener(R.id.img_menu_shortcuts, new ViewerActionClickListener(1, this));
        this.setMenuClickListener(R.id.img_shortcut_config, new ShortcutConfigListener(this, activity, explorer));
        this.setMenuClickListener(R.id.img_add_shortcut, new PopupActionClickListener(this, explorer, activity, 0));
        // The add button gets both a click and a long-click listener, so short and long presses do
        // different things.
        final MainLongClickListener longClickListener = new MainLongClickListener(activity);
        this.findDrawerView(R.id.img_add_shortcut).setOnLongClickListener(longClickListener);
    }
}
