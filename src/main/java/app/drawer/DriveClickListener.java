/*
 * Handles a click on the Drive row of the cloud section. It schedules the drawer to close, then
 * has the explorer open a provider entry built from the "Drive:" root string.
 */
package app.drawer;

import android.app.Activity;
import android.view.View;

import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.providers.ProviderFileEntry;

public final class DriveClickListener implements View.OnClickListener {
  public final CloudMenu menu;
  public final FileOperationCallbacks presenter;
  public final Activity activity;
  public DriveClickListener(CloudMenu menu, FileExplorer presenter, Activity activity) {
    this.menu = menu;
    this.presenter = presenter;
    this.activity = activity;
  }

  @Override
	public final void onClick(View v) {
    CloudMenu menu = this.menu;
    // The close is posted to a handler, so openFolder below runs before the drawer starts closing.
    menu.closeDrawerDeferred();
    String driveClass = "Drive:";
    // This cast holds because the constructor only accepts a FileExplorer.
    FileExplorer explorer = (FileExplorer) presenter;
    explorer.openFolder(new ProviderFileEntry(activity, driveClass));
  }
}
