/*
 * Builds the media search drawer section. It sets the arrow from the stored hidden flag and
 * creates the search options dialog. It then wires the header arrow to toggle the section, the
 * config icon to show that dialog, and the search row to apply the search in the explorer.
 */
package app.drawer;

import android.app.Activity;

import app.explorer.FileExplorer;
import ui.dialog.SearchOptionsDialog;

import com.lorrivel.R;

/** The media search section of the navigation drawer. */
public final class SearchMenu extends DrawerMenu {

  public final SearchOptionsDialog searchHelper;

  public SearchMenu(Activity activity, FileExplorer explorer) {
    super(activity);
    updateMenuArrow(R.id.img_menu_search, R.id.l_menu_search);
    searchHelper = new SearchOptionsDialog(activity);
    setMenuClickListener(R.id.img_menu_search, new SearchMenuClickListener(this));
    setMenuClickListener(R.id.img_search_config, new DialogActionClickListener(0, this));
    setMenuClickListener(R.id.l_media_search, new SearchApplyClickListener(this, explorer, activity));
  }
}
