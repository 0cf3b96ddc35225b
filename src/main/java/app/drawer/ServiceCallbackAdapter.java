/*
 * Implements several callback interfaces over one untyped target. Each method casts the target to
 * the type it expects, so an instance only works for the callbacks that match what it was built
 * with. Progress reports update the owning file operation's dialog text. The critical section
 * schedules every active transport context. Action choices may open the explorer's action dialog,
 * and selection changes go on to the explorer's result listener.
 */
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

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/** Callback adapter that forwards several listener interfaces to the wrapped object. */
public final class ServiceCallbackAdapter implements UtilitiesOptionsDialog.OptionsCallback, ActionSelectionListener, ListCallbacks.RefreshCallback, ProgressTracker.ProgressListener, SynchronizationGuard.CriticalSection {
  public final Object target;
  public ServiceCallbackAdapter(Object target) { this.target = target; }

  @Override
	public final void onProgress(int changedIds, long registeredSongIds) {
    FileOperation.OperationTask child = (FileOperation.OperationTask) target;
    FileOperation owner = child.owner;
    String text = child.buildProgressText(changedIds);
    // Only the text changes; the nulls and false pass through to updateDialog unchanged.
    owner.updateDialog(null, null, text, null, false);
  }

  @Override
  public final Object execute() {
    r7.n initializer = (r7.n) target;
    for (TransportContext context : initializer.b.loadActiveContexts()) {
      initializer.c.schedule(context, 1);
    }
    return null;
  }

  @Override
  public final void onActionSelected(ActionIcons action) {
    FileManagerPanel child = (FileManagerPanel) target;
    // Delete and cloud actions open nothing here. Every other action opens the explorer's action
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
  public final void onSelectionChanged(boolean append, boolean show, ArrayList items) {
    FileExplorer explorer = (FileExplorer) target;
    explorer.resultListener.onSelectionChanged(append, show, items);
  }
}
