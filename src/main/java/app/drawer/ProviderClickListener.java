/*
 * Handles a click on one of two drawer rows, chosen by kind. Kind 0 is the Dropbox row of the
 * cloud section: it closes the drawer and opens the "Dropbox:" provider in the explorer. Any other
 * kind is the registry broker row of the utilities section: it starts the menu's local load on the
 * explorer's current folder.
 */
package app.drawer;

import android.app.Activity;
import android.view.View;

import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.providers.ProviderFileEntry;

import com.lorrivel.Activities.Main.MainActivity;

public final class ProviderClickListener implements View.OnClickListener {
  public final int kind;
  public final DrawerMenu menu;
  public final FileOperationCallbacks presenter;
  public final Activity activity;
  public ProviderClickListener(DrawerMenu menu, FileExplorer presenter, Activity activity, int kind) {
    this.kind = kind;
    this.menu = menu;
    this.presenter = presenter;
    this.activity = activity;
  }

  @Override
	public final void onClick(View v) {
    switch (kind) {
      case 0: {
        CloudMenu menu = (CloudMenu) this.menu;
        menu.closeDrawerDeferred();
        String s3Class = "Dropbox:";
        FileExplorer explorer = (FileExplorer) presenter;
        explorer.openFolder(new ProviderFileEntry(activity, s3Class));
        break;
      }
      default: {
        UtilitiesMenu menu = (UtilitiesMenu) this.menu;
        FileOperationCallbacks fileExplorer = presenter;
        // Kind 1 needs a MainActivity here, and UtilitiesMenu passes one.
        MainActivity activity = (MainActivity) this.activity;
        FileExplorer explorer = (FileExplorer) fileExplorer;
        ProviderFileEntry folder = explorer.currentFolder;
        // At the storage root the load runs on a "LocalStorages:" entry instead. In any other
        // folder it runs on that folder itself.
        ProviderFileEntry bin = folder.isStorageRoot()
          ? new ProviderFileEntry(activity, "LocalStorages:")
          : folder;
        menu.startLocalLoad(bin, fileExplorer);
        break;
      }
    }
  }
}
