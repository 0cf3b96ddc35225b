package app.drawer;

import java.util.ArrayList;

import app.albums.FileManagerPanel;
import app.explorer.FileExplorer;
import app.fileops.ActionIcons;
import app.fileops.ActionSelectionListener;
import app.fileops.ListCallbacks;
import app.fileops2.FileOperation;
import ui.dialog.UtilitiesOptionsDialog;
import app.transfer.ProgressTracker;

import l7.s_2;

/** Callback adapter that forwards several listener interfaces to the wrapped object. */
public final class ServiceCallbackAdapter implements UtilitiesOptionsDialog.OptionsCallback, ActionSelectionListener, ListCallbacks.RefreshCallback, ProgressTracker.ProgressListener, t7.b_2.a_2 {
  /**
   * Each callback casts the target to a different type. Only the callback that matches the
   * target's real type may be invoked.
   */
  public final Object target;
  public ServiceCallbackAdapter(Object target) { this.target = target; }

  @Override
	public final void onProgress(int changedIds, long registeredSongIds) {
    FileOperation.OperationTask child = (FileOperation.OperationTask) target;
    FileOperation owner = child.owner;
    // Only changedIds reaches the progress text; the second argument is ignored.
    String text = child.buildProgressText(changedIds);
    owner.updateDialog(null, null, text, null, false);
  }

  @Override
  public final Object b() {
    r7.n initializer = (r7.n) target;
    for (s_2 context : initializer.b.q()) {
      initializer.c.b(context, 1);
    }
    // Always returns null, whatever the number of elements looped over.
    return null;
  }

  @Override
  public final void onAction(ActionIcons action) {
    FileManagerPanel child = (FileManagerPanel) target;
    // Delete and cloud actions are ignored here. Every other action opens the explorer's action
    // dialog.
    boolean handledByPanel =
      action.action == ActionIcons.OP_DELETE
      || action.action == ActionIcons.OP_CLOUD;
    if (!handledByPanel) {
      FileExplorer presenter = (FileExplorer) child.actionHandler;
      presenter.showActionDialog();
    }
  }

  @Override
  public final void onDataLoaded(boolean append, boolean show, ArrayList items) {
    FileExplorer explorer = (FileExplorer) target;
    // The arguments are passed on unchanged.
    explorer.resultListener.onDataLoaded(append, show, items);
  }
}
