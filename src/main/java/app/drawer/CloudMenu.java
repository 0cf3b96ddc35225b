/*
 * Builds the cloud drawer section. It first sets the arrow from the stored hidden flag. It then
 * wires the header arrow to toggle the section, the config icon to open cloud settings, and the
 * Drive and Dropbox rows to open those providers in the explorer.
 */
package app.drawer;

import android.app.Activity;

import app.explorer.FileExplorer;

import com.lorrivel.R;

/** The "Cloud" section of the navigation drawer: cloud settings and the cloud providers. */
public final class CloudMenu extends DrawerMenu {
  public CloudMenu(Activity activity, FileExplorer explorer) {
    super(activity);
    updateMenuArrow(R.id.img_menu_cloud, R.id.l_menu_cloud);
    setMenuClickListener(R.id.img_menu_cloud, new MenuClickListener(0, this));
    setMenuClickListener(R.id.img_cloud_config, new ActionClickListener(0, activity));
    setMenuClickListener(R.id.l_cloud_drive, new DriveClickListener(this, explorer, activity));
    setMenuClickListener(R.id.l_cloud_dropbox, new ProviderClickListener(this, explorer, activity, 0));
  }
}
