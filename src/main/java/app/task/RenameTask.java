/*
 * Renames one explorer entry in the background while a progress view is visible. doInBackground
 * returns the result of renameItem, or shows a toast and returns false if it throws. onPostExecute
 * hides the progress view, refreshes the entry in the explorer and forwards the result to the
 * callback. The browser must be a FileExplorer, because it is cast to one.
 */
package app.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import app.explorer.FileExplorer;
import app.fileactions.FileActions;
import app.fileops.FileOperationCallbacks;
import app.recycle.RecycleBin;
import app.ui.dialog.MessageDialog;

import v4.Toolbar;

public final class RenameTask extends AsyncTask<Void, Void, Boolean> {
    public final FileOperationCallbacks browser;
    public final FileActions.ActionCallback callback;
    @SuppressLint({"StaticFieldLeak"})
    public final Context context;
    public final RecycleBin item;
    public final String newName;
    public final Toolbar progress;

    public RenameTask(Activity activity, FileOperationCallbacks fileOperationCallbacks, RecycleBin recycleBin, String str, FileActions.ActionCallback actionCallback) {
        this.context = activity;
        this.item = recycleBin;
        this.newName = str;
        this.callback = actionCallback;
        this.browser = fileOperationCallbacks;
        this.progress = new Toolbar(activity);
    }

    @Override // android.os.AsyncTask
    public final Boolean doInBackground(Void[] voidArr) {
        Context context = this.context;
        try {
            return Boolean.valueOf(((FileExplorer) this.browser).renameItem(this.item, this.newName));
        } catch (Exception e) {
            MessageDialog.showToast(context, e.getMessage(), false);
            return Boolean.FALSE;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Boolean bool) {
        Boolean bool2 = bool;
        super.onPostExecute(bool2);
        this.progress.dismiss();
        ((FileExplorer) this.browser).updateItem(this.item);
        this.callback.onConfirmed(bool2.booleanValue());
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        super.onPreExecute();
        this.progress.show();
    }
}
