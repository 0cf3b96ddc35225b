/*
 * Runs the two background jobs behind selection: FilterTask narrows a list to items under a target
 * path, and ScanTask expands the tapped entries into the items to select. Each job reports twice
 * through ResultCallback: an empty list with the first flag set when it starts, then its result
 * with the second flag set when it finishes. The owner starts a new job only when isIdle reports
 * both slots finished. ScanTask reads the shared DocumentLister, so setting its cancelled flag
 * stops a scan and empties its result.
 */
package app.filemanager.ops;

import app.billing2.BillingActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.filecache.DocumentLister;
import app.media2.MiscUtils;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.ui.ResultAdapter;
import app.ui.dialog.MessageDialog;
import app.viewer.ViewerCallback;

public final class ItemFilter {
    public FilterTask filterTask;
    public ScanTask scanTask;
    public final Context context;
    /**
     * Replaced with a fresh DocumentLister before each scan; SelectionManager.clearSelection
     * cancels the running scan through its cancelled flag.
     */
    public DocumentLister progress = new DocumentLister();
    public ItemFilter(Context context) {
        this.context = context;
    }
    /**
     * True only when MiscUtils reports both the last scan and the last filter as done.
     */
    public final boolean isIdle() {
        return MiscUtils.isTaskDone(scanTask) && MiscUtils.isTaskDone(filterTask);
    }
    /**
     * Static, so it holds no ItemFilter; it only reads the list it was given and the target's
     * path.
     */
    @SuppressLint("StaticFieldLeak")
    public static final class FilterTask extends AsyncTask<Void, Void, Void> {
        public final ResultCallback listener;
        public final List<RecycleBin> items;
        public final ArrayList matches = new ArrayList<>();
        public final RecycleBin target;

        public FilterTask(RecycleBin item, ArrayList arrayList, ResultAdapter resultAdapter) {
            target = item;
            items = arrayList;
            listener = resultAdapter;
        }
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            ArrayList list = new ArrayList<>();
            // The start signal carries an empty list, so the receiver can show that work is under
            // way before any results exist.
            listener.onResult(true, false, list);
        }
        @Override
        public final Void doInBackground(Void... voids) {
            Iterator<RecycleBin> it = items.iterator();
            while (it.hasNext()) {
                RecycleBin sourceItem = it.next();
                // Keeps, in input order, each item whose isUnderPath accepts the target's path;
                // items not under it are dropped.
                if (sourceItem.isUnderPath(target.getPath())) {
                    matches.add(sourceItem);
                }
            }
            return null;
        }
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            ArrayList list = this.matches;
            // Delivered on the main thread with the completion flag set and the collected matches.
            listener.onResult(false, true, list);
        }
    }
    /**
     * Inner class, because it reads the enclosing filter's context and the shared progress object
     * that cancellation sets.
     */
    @SuppressLint("StaticFieldLeak")
    public final class ScanTask extends AsyncTask<Void, Void, Void> {
        public final ArrayList found = new ArrayList<>();
        public final ResultCallback listener;
        public final List<RecycleBin> sourceItems;
        public ScanTask(List<RecycleBin> sourceItems, SelectionResultHandler sink) {
            super();
            this.sourceItems = sourceItems;
            listener = sink;
        }
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            ArrayList list = new ArrayList<>();
            listener.onResult(true, false, list);
        }
        @Override
        public final Void doInBackground(Void... voids) {
            ItemFilter taskHelper = ItemFilter.this;
            try {
                for (RecycleBin recycleBin : sourceItems) {
                    DocumentLister scanProgress = taskHelper.progress;
                    Context context = taskHelper.context;
                    // Checked before each item, so cancelling stops at the next item and
                    // onPostExecute then drops what was gathered.
                    if (scanProgress.cancelled) return null;
                    if (recycleBin.isUnknownType()) {
                        // Unknown-type folders are skipped and not added; other unknown-type
                        // entries add their listed files and then themselves.
                        if (recycleBin.isFolder()) {
                            continue;
                        }
                        // Expand the entry into the files it contains
                        ProviderFileEntry fileEntry = new ProviderFileEntry(context, recycleBin);
                        fileEntry.writable = true;
                        taskHelper.progress.init(context, fileEntry);
                        found.addAll(taskHelper.progress.listFiles(new ViewerCallback(3, this)));
                    }
                    found.add(recycleBin);
                }
                return null;
            } catch (Exception e) {
                // On any failure the scan stops; items already gathered stay in found and are
                // still reported by onPostExecute.
                MessageDialog.showToast(taskHelper.context, "Selection Error!", false);
                e.getMessage();
                int level = BillingActivity.STATUS_OK;
                return null;
            }
        }
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A cancelled scan always reports an empty list, even if it got through every item.
            if (ItemFilter.this.progress.cancelled) found.clear();
            listener.onResult(false, true, found);
        }
    }
    /**
     * Callers name the flags differently; senders here set the first on start and the second on
     * completion.
     */
    public interface ResultCallback {
        void onResult(boolean showToast, boolean clearUi, ArrayList selectedItems);
    }
}
