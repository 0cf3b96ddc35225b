/*
 * Passes selection updates to a listener and then to SelectionManager, and ends the session when a
 * finished update leaves nothing selected.
 */
package app.filemanager.ops;

import java.util.ArrayList;

import app.fileops.ActionIcons;
import app.fileops.ListCallbacks.RefreshCallback;

public final class SelectionForwarder implements RefreshCallback {
    public final SelectionManager selection;
    public final RefreshCallback listener;
    public SelectionForwarder(SelectionManager selectionManager, RefreshCallback refreshCallback) {
        selection = selectionManager;
        listener = refreshCallback;
    }
    @Override
    public final void onSelectionChanged(boolean isScanning, boolean isDone, ArrayList selectedItems) {
        SelectionManager selectionManager = selection;
        selectionManager.getClass();
        // The caller's own listener is notified first; then the manager's fixed and session
        // listeners.
        listener.onSelectionChanged(isScanning, isDone, selectedItems);
        selectionManager.notifySelection(isScanning, isDone, selectedItems);
        // An empty finished selection ends the session for every action except OP_COPY.
        if (isDone && selectionManager.getSelectedItems().isEmpty() && selectionManager.dispatcher.currentAction.action != ActionIcons.OP_COPY)
            selectionManager.clearSelection();
    }
}
