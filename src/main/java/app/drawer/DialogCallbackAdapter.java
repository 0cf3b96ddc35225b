package app.drawer;

import app.cloud.CloudSettingsDialog;
import app.filemanager.ops.SelectionManager;
import app.fileops.ActionIcons;
import app.fileops.ActionSelectionListener;
import app.fileops2.FileOperation;
import app.picker.ItemPicker;
import app.transfer.ProgressTracker;

/** Forwards progress updates and selection actions to the wrapped object. */
public final class DialogCallbackAdapter implements CloudSettingsDialog.Callback, ItemPicker.Callback, ProgressTracker.ProgressListener, ActionSelectionListener {

  /**
   * The target is an OperationTask when progress is reported and a SelectionManager when an action
   * is chosen.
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
  public final void onAction(ActionIcons action) {
    SelectionManager child = (SelectionManager) target;
    // The state's selected flag is what tells the callback whether anything is selected.
    boolean hasItems = child.state.selected;
    child.callback.onSelectionChanged(hasItems, action);
  }

}
