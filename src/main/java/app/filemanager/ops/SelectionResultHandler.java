/*
 * Merges each batch from a background scan into the selection and passes the whole resulting
 * selection on.
 */
package app.filemanager.ops;

import java.util.ArrayList;

import app.fileops.ActionIcons;
import app.fileops.ListCallbacks.RefreshCallback;

public final class SelectionResultHandler implements ItemFilter.ResultCallback {
    public final ActionIcons mode;
    public final SelectionState state;
    public final RefreshCallback listener;
    public SelectionResultHandler(SelectionState pendingResultSink, ActionIcons action, SelectionForwarder listener) {
        state = pendingResultSink;
        mode = action;
        this.listener = listener;
    }
    @Override
    public final void onResult(boolean isScanning, boolean isDone, ArrayList items) {
        SelectionState state = this.state;
        ActionIcons currentAction = this.mode;
        RefreshCallback callbackWrapper = this.listener;
        // Uses the action captured when the scan began, not the executor's current one. The empty
        // start batch adds nothing but still reports the current selection.
        state.addSelected(items, currentAction);
        ArrayList selectedList = state.getSelectedList();
        callbackWrapper.onSelectionChanged(isScanning, isDone, selectedList);
    }
}
