package app.ui;

import java.util.ArrayList;

import app.filemanager.ops.ItemFilter;
import app.filemanager.ops.SelectionForwarder;
import app.filemanager.ops.SelectionState;
import app.fileops.ListCallbacks.RefreshCallback;
import app.recycle.RecycleBin;

/**
 * Applies a FilterTask result to the selection: the matched items, which are the tapped entry and
 * the selected items under it, leave the selection, so a tap on a selected folder takes it out
 * again. Like SelectionResultHandler after a scan, it then reports the whole selection.
 */
public final class ResultAdapter implements ItemFilter.ResultCallback {
    public final SelectionState state;
    public final RefreshCallback listener;

    public ResultAdapter(SelectionState state, SelectionForwarder listener) {
        this.state = state;
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean isScanning, boolean isDone, ArrayList items) {
        for (Object item : items) {
            state.selectedById.remove(((RecycleBin) item).getId());
        }
        listener.onSelectionChanged(isScanning, isDone, state.getSelectedList());
    }
}
