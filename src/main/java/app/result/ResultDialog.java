package app.result;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import java.io.File;
import java.util.ArrayList;

import app.dialog3.BlobReader;
import app.filecache.DocumentLister;
import app.files2.MediaQuery;
import app.media2.StoragePaths;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.ui.dialog.MessageDialog;

/**
 * The registry broker's scan. While a "please wait" dialog titled with the folder is open, every
 * file below the folder is checked against the media index: a file the index lacks, or records
 * with another size, is a finding. When the scan ends the dialog closes and the callback gets the
 * findings. Closing the dialog first stops the scan, and the callback is not called.
 */
public final class ResultDialog {

    public interface ResultCallback {
        void onFound(ArrayList found);
    }

    public final MainActivity activity;
    public final ProviderFileEntry folder;
    public final ResultCallback callback;
    public final MessageDialog dialog;
    public final DocumentLister lister = new DocumentLister();

    public ResultDialog(MainActivity activity, String title, ProviderFileEntry folder, ResultCallback callback) {
        this.activity = activity;
        this.folder = folder;
        this.callback = callback;
        dialog = new MessageDialog(activity, title, StoragePaths.getLocalizedString(R.string.wait));
    }

    public final void show() {
        ScanTask task = new ScanTask();
        dialog.dialog.setOnCancelListener(d -> {
            lister.cancelled = true;
            task.cancel(false);
        });
        dialog.showDialog();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final class ScanTask extends AsyncTask<Void, Void, ArrayList<RecycleBin>> {
        @Override
        protected final ArrayList<RecycleBin> doInBackground(Void... params) {
            ArrayList<RecycleBin> found = new ArrayList<>();
            try {
                // A copy of the folder, so the recursive listing does not change the explorer's.
                ProviderFileEntry request = new ProviderFileEntry(activity, folder.path);
                request.writable = true;
                lister.init(activity, request);
                ArrayList files = lister.listFiles(new BlobReader());
                for (Object item : files) {
                    if (isCancelled()) {
                        break;
                    }
                    RecycleBin entry = (RecycleBin) item;
                    try {
                        // Folders, hidden and empty files are never indexed, so they are no finding.
                        if (entry.isUnknownType() || entry.isHidden2()) {
                            continue;
                        }
                        File file = entry.getFile();
                        if (file.length() == 0L) {
                            continue;
                        }
                        ContentValues row = new MediaQuery(activity, file).findEntry();
                        if (row.size() == 0 || !String.valueOf(file.length()).equals(row.getAsString("_size"))) {
                            found.add(entry);
                        }
                    } catch (Exception e) {
                        // An entry without a local file (a cloud entry) cannot be indexed.
                    }
                }
            } catch (Exception e) {
                // A folder that cannot be listed gives no findings.
            }
            return found;
        }

        @Override
        protected final void onPostExecute(ArrayList<RecycleBin> found) {
            dialog.dialog.setOnCancelListener(null);
            dialog.dismissDialog();
            callback.onFound(found);
        }
    }
}
