/*
 * Handles a click on the New file row. It turns the explorer's current folder into an entry and
 * opens a FileItemView dialog for it in the main activity, with the explorer as the callbacks. It
 * then schedules the drawer to close.
 */
package app.drawer;

import android.view.View;

import app.explorer.FileExplorer;
import app.fileactions.FileItemView;
import app.fileops.FileOperationCallbacks;
import app.recycle.RecycleBin;

import com.lorrivel.Activities.Main.MainActivity;

/** Opens the new-file view for the explorer's current folder and closes the drawer. */
public final class NewFileClickListener implements View.OnClickListener {
  public final UtilitiesMenu menu;
  public final FileOperationCallbacks presenter;
  public final MainActivity activity;
  public NewFileClickListener(UtilitiesMenu menu, FileExplorer presenter, MainActivity activity) {
    this.menu = menu;
    this.presenter = presenter;
    this.activity = activity;
  }

  @Override
	public final void onClick(View v) {
    DrawerMenu menu = this.menu;
    FileOperationCallbacks fileExplorer = presenter;
    // This cast holds because the constructor only accepts a FileExplorer.
    RecycleBin imageFolder = ((FileExplorer) fileExplorer).currentFolder.toEntry();
    new FileItemView(activity, fileExplorer, imageFolder).openDialog();
    // The close is posted only after the dialog has been opened.
    menu.closeDrawerDeferred();
  }
}
