/*
 * Creates a document named fileName inside folderPath in the background, creating any missing
 * parent folders, while a progress view is shown. onPreExecute shows the view. doInBackground
 * returns whether creation succeeded and shows failures as a toast. onPostExecute hides the view
 * and passes the result to the callback.
 */
package app.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import app.fileactions.FileActions;
import app.recycle.DocumentStorageFile;
import app.ui.MultiTaskHandler;
import app.ui.dialog.MessageDialog;

import v4.Toolbar;

public final class FileCopyTask extends AsyncTask<Void, Void, Boolean> {
    @SuppressLint({"StaticFieldLeak"})
    public final Context context;
    public final FileActions.ActionCallback callback;
    public final String fileName;
    public final String folderPath;
    public final Toolbar progress;

    /**
     * str is the folder path and str2 the file name. The progress view is built here, on the
     * thread that creates the task.
     */
    public FileCopyTask(Activity activity, String str, String str2, MultiTaskHandler multiTaskHandler) {
        this.context = activity;
        this.folderPath = str;
        this.fileName = str2;
        this.callback = multiTaskHandler;
        this.progress = new Toolbar(activity);
    }

    @Override // android.os.AsyncTask
    public final Boolean doInBackground(Void[] voidArr) {
        Context context = this.context;
        try {
            DocumentStorageFile.createDocumentWithParents(context, this.folderPath, this.fileName);
            return Boolean.TRUE;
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
        this.callback.onConfirmed(bool2.booleanValue());
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        super.onPreExecute();
        this.progress.show();
    }
}
