/*
 * Handles the ok button of the similar-media confirmation. It copies the dialog's checkbox into
 * the search options as the hidden flag, reloads the explorer, then schedules the drawer to close.
 */
package app.drawer;

import android.view.View;

import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.media.RowState;
import app.ui.dialog.MessageDialog;

public final class SimilarMediaConfirmListener implements View.OnClickListener {

  public final SearchMenu menu;
  public final RowState options;
  public final MessageDialog confirmDialog;
  public final FileOperationCallbacks presenter;

  public SimilarMediaConfirmListener(SearchMenu menu, RowState options, MessageDialog confirmDialog,
      FileExplorer presenter) {
    this.menu = menu;
    this.options = options;
    this.confirmDialog = confirmDialog;
    this.presenter = presenter;
  }

  @Override
	public final void onClick(View v) {
    DrawerMenu menu = this.menu;
    MessageDialog confirmDialog = this.confirmDialog;
    boolean checked = confirmDialog.checkBox.isChecked();
    // options is the same RowState already set on the current folder, so the folder gets the flag
    // without being set again.
    options.hidden = checked;
    ((FileExplorer) presenter).reload();
    menu.closeDrawerDeferred();
  }

}
