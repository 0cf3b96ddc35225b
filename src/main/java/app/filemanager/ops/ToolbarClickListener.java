/*
 * Runs the current action when the toolbar's execute control is tapped, using a snapshot of the
 * items. Code 1 and move first open a destination picker starting at the storages list, and
 * PathCallback finishes the action once a destination is chosen. Delete, transfer, download and
 * restore get their destination here and call performAction directly; other actions do nothing.
 * Errors while resolving the destination or starting the task are shown as a toast.
 */
package app.filemanager.ops;

import android.view.View;

import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import java.util.ArrayList;
import java.util.List;

import app.fileops.ActionIcons;
import app.fileops.FileOperationCallbacks;
import app.fileops.FileOperationCallbacks.OperationListener;
import app.fileops.TaskResultListener;
import app.media2.StoragePaths;
import app.providers.ProviderFileEntry;
import app.ui.ConfigActivationHandler;
import app.ui.dialog.MessageDialog;

public final class ToolbarClickListener implements View.OnClickListener {
    public final ActionExecutor controller;
    public final List items;
    public final FileOperationCallbacks selectionHandler;
    public final TaskResultListener pathSource;
    public final MessageDialog options;
    public ToolbarClickListener(ActionExecutor actionExecutor, ArrayList arrayList, FileOperationCallbacks fileOperationCallbacks, ConfigActivationHandler displayListener, MessageDialog messageDialog) {
        controller = actionExecutor;
        items = arrayList;
        selectionHandler = fileOperationCallbacks;
        pathSource = displayListener;
        options = messageDialog;
    }
    @Override
    public final void onClick(View view) {
        ActionExecutor controller = this.controller;
        ActionIcons currentAction = controller.currentAction;
        // Copied so later changes to the selection do not alter the list this action runs on.
        ArrayList list = new ArrayList<>(items);
        FileOperationCallbacks selectionHandler = this.selectionHandler;
        TaskResultListener listener = this.pathSource;
        if (currentAction.action == 1 || currentAction.action == ActionIcons.OP_CUT) {
            // Copy and move ask for a destination first
            OperationListener listener2 = controller.popupMenu;
            PathCallback callback = new PathCallback(controller, selectionHandler, currentAction, list, listener);
            StringBuilder sb = new StringBuilder();
            int action = currentAction.action;
            // Only code 1 or move reach here, so the message's first line is the copy or move
            // string. Then comes the count with the singular word for 0 or 1 and the plural above
            // that; e.g. 3 items give the move string, a newline, then 3 and the items string.
            listener2.showSelector(
                    callback,
                    StoragePaths.getLocalizedString(R.string.paste),
                    sb.append(action == 1 ? StoragePaths.getLocalizedString(R.string.copy) : action == ActionIcons.OP_CUT ? StoragePaths.getLocalizedString(R.string.move) : (action == ActionIcons.OP_TRANSFER_SD || action == ActionIcons.OP_TRANSFER_INTERNAL) ? StoragePaths.getLocalizedString(R.string.transfer) : action == ActionIcons.OP_SHARE ? StoragePaths.getLocalizedString(R.string.share) : action == ActionIcons.OP_DELETE ? StoragePaths.getLocalizedString(R.string.delete) : action == ActionIcons.OP_DOWNLOAD ? StoragePaths.getLocalizedString(R.string.download) : action == ActionIcons.OP_CLOUD ? StoragePaths.getLocalizedString(R.string.upload) : action == ActionIcons.OP_RESTORE ? StoragePaths.getLocalizedString(R.string.restore) : "?").append("\n").append(list.size()).append(" ").append(StoragePaths.getLocalizedString(list.size() > 1 ? R.string.items : R.string.item)).toString(),
                    new ProviderFileEntry(controller.activity, "Storages:"),
                    false);
            return;
        }
        // If resolving the target or starting the task throws, the error is shown to the user.
        try {
            ProviderFileEntry rootEntry;
            if (currentAction.action == ActionIcons.OP_DELETE) {
                // The delete dialog's checkbox sets selected, which performAction reads to choose
                // recycling over deletion.
                currentAction.selected = options.checkBox.isChecked();
                rootEntry = null;
            } else if (currentAction.action == ActionIcons.OP_TRANSFER_INTERNAL || currentAction.action == ActionIcons.OP_TRANSFER_SD) {
                // Internal transfer targets "primary:", and SD transfer targets the path of
                // Provider's storage root for this activity.
                String targetPath = controller.currentAction.action == ActionIcons.OP_TRANSFER_INTERNAL ? "primary:" : null;
                if (controller.currentAction.action == ActionIcons.OP_TRANSFER_SD)
                    targetPath = Provider.getStorageRoot(controller.activity).getPath();
                rootEntry = new ProviderFileEntry(targetPath);
            } else if (currentAction.action == ActionIcons.OP_DOWNLOAD)
                rootEntry = new ProviderFileEntry("primary:");
            else {
                // Actions without a case here return without running anything.
                if (currentAction.action != ActionIcons.OP_RESTORE)
                    return;
                rootEntry = null;
            }
            controller.performAction(selectionHandler, currentAction, listener, rootEntry, list);
        } catch (Exception e) {
            // Falls back to toString when the exception has no message, so the toast is never
            // blank.
            MessageDialog.showToast(controller.activity, e.getMessage() != null ? e.getMessage() : e.toString(), false);
        }

    }
}
