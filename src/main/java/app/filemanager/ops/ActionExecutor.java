/*
 * Turns a chosen action and a list of items into a TransferController task. Before starting, it
 * asks StoragePermissions for access to the sources and to the destination and stops when access
 * has to be requested or the destination is a storage root. The action code chooses the task:
 * copy, move, transfer, upload, download, share, delete or recycle, and restore. After a task
 * starts, the selection held by the ListCallbacks (a SelectionManager) is cleared.
 * ToolbarClickListener calls it directly, or through PathCallback once a destination is picked.
 */
package app.filemanager.ops;

import android.app.Activity;

import com.lorrivel.R;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.drawer.DialogCallbackAdapter;
import app.explorer.FileExplorer;
import app.fileops.ActionIcons;
import app.fileops.ActionSelectionListener;
import app.fileops.FileOperationCallbacks;
import app.fileops.FileOperationCallbacks.OperationListener;
import app.fileops.ListCallbacks;
import app.fileops.ListenerEvent;
import app.fileops.TaskResultListener;
import app.fileops2.TransferController;
import app.media2.StoragePaths;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.settings.Settings;
import app.storage.StoragePermissions;
import app.ui.dialog.MessageDialog;

public final class ActionExecutor {
    public final OperationListener popupMenu;
    /**
     * Replaced by SelectionManager.beginSession; ToolbarClickListener reads it to pick the flow,
     * and SelectionState uses it to decide whether folders are kept.
     */
    public ActionIcons currentAction = new ActionIcons();
    public final Activity activity;
    public final ListCallbacks manager;
    public final ActionSelectionListener opsBackend;

    public ActionExecutor(Activity activity, ListCallbacks listCallbacks, DialogCallbackAdapter dialogCallbackAdapter, OperationListener listener) {
        this.activity = activity;
        manager = listCallbacks;
        opsBackend = dialogCallbackAdapter;
        popupMenu = listener;
    }
    /** Starts the given action on the items; returns false if it could not be started. */
    public final boolean performAction(FileOperationCallbacks selectionHandler, ActionIcons action, TaskResultListener displayListener, ProviderFileEntry externalEntry, List list) {
        // Share, code 1, download and cloud skip the source check. For the rest, items are grouped
        // by getExtension() so each distinct key is checked once; e.g. five items with two
        // distinct keys cause two requestAccess calls. If any call returns true, nothing starts
        // and false is returned.
        if (action.action != ActionIcons.OP_SHARE && action.action != 1 && action.action != ActionIcons.OP_DOWNLOAD && action.action != ActionIcons.OP_CLOUD) {
            HashMap map = new HashMap();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                RecycleBin y = (RecycleBin) it.next();
                map.put(y.getExtension(), y);
            }
            Iterator it2 = map.values().iterator();
            while (it2.hasNext()) {
                RecycleBin y2 = (RecycleBin) it2.next();
                if (StoragePermissions.requestAccess(activity, y2)) {
                    return false;
                }
            }
        }
        // The destination is checked through its getThumbnail result; a FileNotFoundException is
        // shown as a toast and also aborts.
        if (externalEntry != null) {
            boolean accessRequested;
            try {
                accessRequested = StoragePermissions.requestAccess(activity, externalEntry.getThumbnail(activity));
            } catch (FileNotFoundException e2) {
                MessageDialog.showToast(activity, e2.getMessage(), false);
                return false;
            }
            if (accessRequested) {
                return false;
            }
        }
        // A storage root is never accepted as a destination, even when access is granted.
        if (externalEntry != null && externalEntry.isStorageRoot()) {
            return false;
        }
        FileExplorer explorer = (FileExplorer) selectionHandler;
        // The controller is built from the explorer's activity, not this class's, so
        // selectionHandler must be a FileExplorer.
        TransferController transferController = new TransferController(explorer.activity, list, displayListener, true);

        int actionCode = action.action;
        // Each action code is tested separately. Code 1 calls copyTo, and both transfer codes call
        // transferTo with the same destination. Move and download build their label from
        // externalEntry.getDisplayName(), so they need a non-null destination; share, delete and
        // restore pass null.
        if (actionCode == 1) {
            transferController.copyTo(externalEntry);
        }
        if (actionCode == ActionIcons.OP_CUT) {
            transferController.startTask(ListenerEvent.MOVE, externalEntry, StoragePaths.getLocalizedString(R.string.move) + "\n" + StoragePaths.getLocalizedString(R.string.to) + ": " + externalEntry.getDisplayName());
        }
        if (actionCode == ActionIcons.OP_TRANSFER_SD) {
            transferController.transferTo(externalEntry);
        }
        if (actionCode == ActionIcons.OP_TRANSFER_INTERNAL) {
            transferController.transferTo(externalEntry);
        }
        if (actionCode == ActionIcons.OP_CLOUD) {
            // The caller gives no destination: uploads go to the root of the preferred cloud.
            externalEntry = new ProviderFileEntry(new Settings(activity).getPreferredCloud());
            transferController.startTask(ListenerEvent.UPLOAD, externalEntry, StoragePaths.getLocalizedString(R.string.upload) + "\n" + StoragePaths.getLocalizedString(R.string.to) + ": " + externalEntry.getDisplayName());
        }
        if (actionCode == ActionIcons.OP_DOWNLOAD) {
            transferController.startTask(ListenerEvent.DOWNLOAD, externalEntry, StoragePaths.getLocalizedString(R.string.download) + "\n" + StoragePaths.getLocalizedString(R.string.to) + ": " + externalEntry.getDisplayName());
        }
        if (actionCode == ActionIcons.OP_SHARE) {
            transferController.startTask(ListenerEvent.SHARE, null, StoragePaths.getLocalizedString(R.string.share));
        }
        // action.selected, set from the delete dialog's checkbox, switches between sending items
        // to the recycle bin and deleting them, with the matching label.
        if (actionCode == ActionIcons.OP_DELETE) {
            transferController.startTask(action.selected ? ListenerEvent.RECYCLE_BIN : ListenerEvent.DELETE, null, StoragePaths.getLocalizedString(action.selected ? R.string.recycle_bin : R.string.delete));
        }
        if (actionCode == ActionIcons.OP_RESTORE) {
            transferController.startTask(ListenerEvent.RESTORE, null, StoragePaths.getLocalizedString(R.string.restore));
        }
        ((SelectionManager) manager).clearSelection();
        return true;
    }
}
