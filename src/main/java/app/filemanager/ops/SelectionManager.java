/*
 * Owns the selection for the file manager: a SelectionState with its ItemFilter, the
 * ActionExecutor that runs actions, and the listeners told about changes. A session starts through
 * beginSession, or implicitly with the delete action, and ends through clearSelection, which also
 * cancels any scan in progress. Taps arrive at selectFile, which toggles non-media items at once
 * and hands media items to a background scan or filter, whose results flow through
 * SelectionResultHandler or ResultAdapter and then SelectionForwarder back to notifySelection.
 * Only one background job runs at a time; taps that arrive while one runs are ignored.
 */
package app.filemanager.ops;

import com.lorrivel.Activities.Main.MainActivity;

import app.dialog3.BlobReader;
import app.drawer.DialogCallbackAdapter;
import app.drawer.ServiceCallbackAdapter;
import app.explorer.DelegatingListener;
import app.explorer.FileExplorer;
import app.filecache.DocumentLister;
import app.fileops.ActionIcons;
import app.fileops.ActionSelectionListener;
import app.fileops.ListCallbacks;
import app.main.ViewerCallback;
import app.storage.DocumentPaths;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.ui.ResultAdapter;
import media.actions.MediaActionDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SelectionManager implements ListCallbacks {
    public final SelectionState state;
    public final RefreshCallback storage;
    public final SelectionCallback callback;
    public final ActionExecutor dispatcher;
    public RefreshCallback pendingListener;
    public SelectionManager(MainActivity activity, ServiceCallbackAdapter adapter, DelegatingListener delegatingListener, app.fileops.FileOperationCallbacks.OperationListener popupMenu) {
        state = new SelectionState(activity);
        storage = adapter;
        callback = delegatingListener;
        dispatcher = new ActionExecutor(activity, this, new DialogCallbackAdapter(this), popupMenu);
    }
    /**
     * Despite the name, items are merged into the existing map; a session starts first if items
     * are non-empty and none is active.
     */
    public final void replaceSelection(ArrayList items) {
        if (!items.isEmpty() && !state.active)
            beginDefaultSession();
        state.addSelected(items, dispatcher.currentAction);
        notifySelection(false, true, getSelectedItems());
    }
    /**
     * Does nothing when no session is active. Otherwise it empties the map, stops any running
     * scan, reports the inactive state, and drops the session listener.
     */
    public final void clearSelection() {
        SelectionState selectionState = state;
        if (!selectionState.active) return;
        selectionState.selectedById.clear();
        selectionState.active = false;
        selectionState.scanner.progress.cancelled = true;
        callback.forwardState(false, dispatcher.currentAction);
        pendingListener = null;
    }
    /**
     * Any active session is cleared first, so the old session listener is dropped before the new
     * action is set and announced to opsBackend.
     */
    public final void beginSession(int action, RefreshCallback listener) {
        SelectionState selectionState = state;
        if (selectionState.active)
            clearSelection();
        selectionState.selectedById.clear();
        selectionState.active = true;
        ActionExecutor actionExecutor = dispatcher;
        actionExecutor.getClass();
        ActionIcons action2 = new ActionIcons(action);
        actionExecutor.currentAction = action2;
        actionExecutor.opsBackend.onActionSelected(action2);
        pendingListener = listener;
    }
    /**
     * The implicit session used when selection starts without a chosen action.
     */
    public final void beginDefaultSession() {
        beginSession(ActionIcons.OP_DELETE, new BlobReader());
    }
    public final void startOperation(ActionSelectionListener listener) {
        ActionExecutor executor = dispatcher;
        // manager is this same SelectionManager, passed to the executor in the constructor; the
        // dialog is shown only when no scan or filter is running.
        SelectionManager caller = (SelectionManager) executor.manager;
        if (caller.state.scanner.isIdle()) {
            ArrayList selectedItems = caller.getSelectedItems();
            ViewerCallback wrapper = new ViewerCallback(executor, listener);
            new MediaActionDialog(executor.activity, selectedItems, wrapper).showDialog();
        }
    }
    /**
     * Unknown-type items are ignored at a known root. A tap while a scan or filter runs changes
     * nothing, apart from starting the default session when none was active.
     */
    public final void selectFile(RecycleBin item, ProviderFileEntry location, List selectedItems, RefreshCallback callback) {
        if (item.isUnknownType() && DocumentPaths.isKnownRoot(location.path)) return;
        SelectionState state1 = state;
        if (!state1.active)
            beginDefaultSession();
        ActionIcons action = dispatcher.currentAction;
        SelectionForwarder callbackWrapper = new SelectionForwarder(this, callback);
        ItemFilter scanner = state1.scanner;
        if (scanner.isIdle() && state1.active) {
            state1.pendingItem = item;
            if (!item.isNonMedia()) {
                // If every item in the listing is already selected, or the tapped item is, the tap
                // filters the selection down to items under the tapped path. An empty listing
                // counts as all selected.
                if (state1.containsAll(selectedItems) || (state1.active && state1.selectedById.containsKey(item.getId()))) {
                    // Narrow the current selection down to the items under the tapped entry
                    ArrayList selectedList = state1.getSelectedList();
                    ResultAdapter resultAdapter = new ResultAdapter(state1, callbackWrapper);
                    if (scanner.isIdle())
                        (scanner.filterTask = new ItemFilter.FilterTask(item, selectedList, resultAdapter)
                        ).execute();
                } else {
                    // Tapping the entry for the current location scans the whole listing; any
                    // other tap scans only that item.
                    List itemsToScan = item.getPath().equals(location.path) ? selectedItems : Collections.singletonList(item);
                    SelectionResultHandler scanResultHandler = new SelectionResultHandler(state1, action, callbackWrapper);
                    if (scanner.isIdle()) {
                        scanner.progress = new DocumentLister();
                        (scanner.scanTask = scanner.new ScanTask(itemsToScan, scanResultHandler)
                        ).execute();
                    }
                }
            } else {
                // Non-media items toggle: removal wins if present, otherwise they are added. A
                // folder is added only under OP_COPY, so tapping one otherwise leaves the
                // selection unchanged.
                if (state1.selectedById.remove(item.getId()) == null) state1.addSelected(Collections.singletonList(item), action);
                callbackWrapper.onSelectionChanged(false, true, state1.getSelectedList());
            }
        }
    }
    /**
     * The fixed storage listener always hears first; the session listener only while a session has
     * one.
     */
    public final void notifySelection(boolean showToast, boolean clearUi, ArrayList selectedItems) {
        storage.onSelectionChanged(showToast, clearUi, selectedItems);
        RefreshCallback listener6 = pendingListener;
        if (listener6 != null)
            listener6.onSelectionChanged(showToast, clearUi, selectedItems);
    }
    public final ArrayList getSelectedItems() {
        return state.getSelectedList();
    }
}
