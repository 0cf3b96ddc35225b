/*
 * Deletes or recycles one file entry in the background and then reports the outcome.
 * doInBackground collects the entry, adds its children when its type is unknown, and asks for
 * storage access. onPostExecute starts a file operation over the collected items with a recycle or
 * delete event and title, removes them from the explorer, and passes the result to the action
 * callback. The browser must be a FileExplorer, because it is cast to one.
 */
package app.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import app.dialog3.ScreenCallbacks;
import app.explorer.FileExplorer;
import app.fileactions.FileActions;
import app.fileops.FileOperationCallbacks;
import app.fileops.ListenerEvent;
import app.fileops2.FileOperation;
import app.media.PathFilter;
import app.media2.DisplayUtils;
import app.media2.StoragePaths;
import app.recycle.RecycleBin;
import app.storage.StoragePermissions;
import app.ui.dialog.MessageDialog;
import app.viewer.ViewerCallback;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import java.util.ArrayList;

public final class DeleteTask extends AsyncTask<Void, Void, Boolean> {
    public final FileOperationCallbacks browser;
    public final FileActions.ActionCallback callback;
    public final boolean recycle;
    public final RecycleBin file;
    /**
     * Filled on the worker thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground returns.
     */
    public final ArrayList items = new ArrayList();
    @SuppressLint({"StaticFieldLeak"})
    public final Activity activity;
    public static final int NO_ERROR = 0;

    public DeleteTask(Activity activity, FileOperationCallbacks fileOperationCallbacks, RecycleBin recycleBin, boolean recycle, FileActions.ActionCallback actionCallback) {
        this.activity = activity;
        this.file = recycleBin;
        this.recycle = recycle;
        this.browser = fileOperationCallbacks;
        this.callback = actionCallback;
    }

    @Override // android.os.AsyncTask
    public final Boolean doInBackground(Void[] voidArr) {
        Activity activity = this.activity;
        RecycleBin recycleBin = this.file;
        ArrayList arrayList = this.items;
        try {
            arrayList.add(recycleBin);
            if (recycleBin.isUnknownType()) {
                ArrayList children = recycleBin.listChildren(activity, true, new PathFilter());
                arrayList.addAll(children);
            }
        } catch (Exception e) {
            MessageDialog.showToast(activity, e.getMessage(), false);
        }
        // The task proceeds only when requestAccess returns false. A listing error shows a toast
        // and leaves the entry itself in items, because the entry is added before listing starts.
        return Boolean.valueOf(!StoragePermissions.requestAccess(activity, recycleBin));
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Boolean bool) {
        int i;
        String str;
        Boolean bool2 = bool;
        super.onPostExecute(bool2);
        ArrayList arrayList = this.items;
        boolean isEmpty = arrayList.isEmpty();
        FileOperationCallbacks fileOperationCallbacks = this.browser;
        // The wake-lock state of the explorer's activity and a task callback are wrapped together
        // and handed to the file operation.
        if (bool2.booleanValue()) {
            ViewerCallback taskCallback = new ViewerCallback(2, this);
            MainActivity mainActivity = ((FileExplorer) fileOperationCallbacks).activity;
            DisplayUtils.WakeLockState wakeLockState = new DisplayUtils.WakeLockState(mainActivity);
            ScreenCallbacks screenCallbacks = new ScreenCallbacks(taskCallback, wakeLockState);
            if (this.recycle) {
                i = ListenerEvent.RECYCLE;
                str = StoragePaths.getLocalizedString(R.string.recycle_bin);
            } else {
                i = ListenerEvent.DELETE;
                str = StoragePaths.getLocalizedString(R.string.delete);
            }
            if (!isEmpty) {
                new FileOperation(mainActivity, arrayList, new ListenerEvent(i), str, null, false, screenCallbacks).start();
            }
        }
        // Items are removed from the explorer right after the operation is started, not when it
        // finishes. The callback gets the same flag in both cases.
        if (bool2.booleanValue()) {
            ((FileExplorer) fileOperationCallbacks).removeItems(arrayList);
        }
        this.callback.onConfirmed(bool2.booleanValue());
    }
}
