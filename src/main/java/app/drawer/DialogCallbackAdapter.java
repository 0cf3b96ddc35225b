package app.drawer;

import app.cloud.CloudSettingsDialog;
import app.filemanager.ops.SelectionManager;
import app.fileops.ActionIcons;
import app.fileops.ActionSelectionListener;
import app.files2.CloudFileAccess;
import app.fileops2.FileOperation;
import app.transfer.ProgressTracker;

import com.lorrivel.Activities.Main.MainActivity;

/** Forwards progress updates and selection actions to the wrapped object. */
public final class DialogCallbackAdapter implements CloudSettingsDialog.Callback, CloudFileAccess.CloudCallback, ProgressTracker.ProgressListener, ActionSelectionListener {

  /**
   * The target is an OperationTask when progress is reported, a SelectionManager when an action
   * is chosen and the MainActivity when a cloud account was chosen.
   */
  public final Object target;

  public DialogCallbackAdapter(Object target) {
    this.target = target;
  }

  @Override
  public final void onProgress(int changedIds, long registeredSongIds) {
    FileOperation.OperationTask child = (FileOperation.OperationTask) target;
    FileOperation owner = child.owner;
    // Only changedIds is used; registeredSongIds is ignored.
    String text = child.buildProgressText(changedIds);
    owner.updateDialog(null, null, text, null, false);
  }

  @Override
  public final void onActionSelected(ActionIcons action) {
    SelectionManager child = (SelectionManager) target;
    // The state's selected flag is what tells the callback whether anything is selected.
    boolean hasItems = child.state.active;
    child.callback.forwardState(hasItems, action);
  }

  @Override
  public final void notifyChanged() {
    // A cloud account was chosen from the cloud settings: the explorer reloads with it.
    ((MainActivity) target).mediaManager.reload();
  }

}
