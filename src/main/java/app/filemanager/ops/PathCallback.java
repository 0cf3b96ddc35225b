/*
 * Connects a destination picker to ActionExecutor: when a destination is chosen, the stored action
 * runs on the stored items, and the picker is dismissed only if performAction reports that a task
 * started.
 */
package app.filemanager.ops;

import java.util.ArrayList;
import java.util.List;

import app.fileops.ActionIcons;
import app.fileops.FileOperationCallbacks;
import app.fileops.TaskResultListener;
import app.providers.ProviderFileEntry;

public final class PathCallback implements FileOperationCallbacks.SelectorData {
    public final ActionExecutor controller;
    public final FileOperationCallbacks selectionHandler;
    public final TaskResultListener source;
    public final ActionIcons action;
    public final List items;
    public PathCallback(ActionExecutor actionExecutor, FileOperationCallbacks fileOperationCallbacks, ActionIcons actionIcons, ArrayList arrayList, TaskResultListener displayListener) {
        controller = actionExecutor;
        selectionHandler = fileOperationCallbacks;
        action = actionIcons;
        items = arrayList;
        source = displayListener;
    }
    @Override
    public final void onSelect(ProviderFileEntry targetEntry) {
        ActionExecutor actionExecutor = controller;
        // When performAction returns false, such as when storage access must first be requested,
        // the picker stays open for another choice.
        if (actionExecutor.performAction(selectionHandler, action, source, targetEntry, items)) {
            actionExecutor.popupMenu.dismiss();
        }
    }
}
