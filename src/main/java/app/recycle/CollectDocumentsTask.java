/*
 * Second pass of document collection: in the background it retries findLocalCopy for each item in
 * the parent ScanDocumentsTask's failed list and appends every success to the parent's results
 * list. It then hands that whole list to the listener on the main thread; RefreshCallback starts
 * it once the copy of the failed items is done.
 */
package app.recycle;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;

public final class CollectDocumentsTask extends AsyncTask<Void, Void, Void> {
    public final Context context;
    public final RecycleBin.ListCallback listener;
    public final ScanDocumentsTask parentTask;

    public CollectDocumentsTask(ScanDocumentsTask parentTask, Context context, RecycleBin.ListCallback listener) {
        this.parentTask = parentTask;
        this.context = context;
        this.listener = listener;
    }

    @Override // android.os.AsyncTask
    public final Void doInBackground(Void[] params) {
        Iterator<RecycleBin> iterator = this.parentTask.failed.iterator();
        while (iterator.hasNext()) {
            RecycleBin item = iterator.next();
            try {
                // An item that still has no local copy is skipped, so the listener can receive
                // fewer items than were scanned.
                this.parentTask.results.add(item.findLocalCopy(this.context));
            } catch (FileNotFoundException ignore) {
            }
        }
        return null;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        ArrayList<RecycleBin> results = parentTask.results;
        listener.onItems(results);
    }
}
