/*
 * Resolves a list of RecycleBin items to local copies in the background and reports them to a list
 * callback. Items whose findLocalCopy fails are collected in failed. onPostExecute either reports
 * results straight away or copies the failed items into the cache directory through
 * TransferController. That copy's RefreshCallback then runs CollectDocumentsTask, which retries
 * the failed items and appends them to this same results list, so they come after the first-pass
 * items.
 */
package app.recycle;

import android.content.Context;
import android.os.AsyncTask;

import com.lorrivel.Activities.Main.MainActivity;

import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.fileops2.TransferController;
import app.providers.ProviderFileEntry;
import app.storage.DocumentPaths;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public final class ScanDocumentsTask extends AsyncTask<Void, Void, Void> {
    public final Context context;
    public final List<RecycleBin> documents;
    public final FileOperationCallbacks settings;

    /**
     * Raw lists shared with CollectDocumentsTask: failed holds items with no local copy, and
     * results holds the copies found so far.
     */
    public final ArrayList failed = new ArrayList();
    public final RecycleBin.ListCallback listener;
    public final ArrayList results = new ArrayList();

    @Override
    public final Void doInBackground(Void[] params) {
        for (RecycleBin document : this.documents) {
            try {
                results.add(document.findLocalCopy(context));
            } catch (FileNotFoundException e) {
                // One failing item with an unsupported path discards everything collected, so the
                // listener receives an empty list.
                if (!document.isSupportedPath()) {
                    failed.clear();
                    results.clear();
                    break;
                }
                failed.add(document);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        ArrayList<RecycleBin> failed = ScanDocumentsTask.this.failed;
        super.onPostExecute(result);
        if (failed.isEmpty()) {
            listener.onItems(results);
            return;
        }
        TransferController fop2 = new TransferController(
                ((FileExplorer) settings).activity, failed,
                new RefreshCallback(this, this.context, listener), true);

        // A .nomedia file is created in the cache folder first; failing to create it does not stop
        // the copy.
        String parent = DocumentPaths.documentIdOf(RecycleBin.getCacheDirectory());

        try {
            DocumentStorageFile.createDocumentWithParents(context,
                    new DocumentPath(parent, ".nomedia").documentId, "plain/text");
        } catch (Exception ignored) {
        }

        fop2.copyTo(new ProviderFileEntry(parent));
    }

    public ScanDocumentsTask(MainActivity context, FileExplorer fileOps
            , RecycleBin.ListCallback listener, ArrayList<RecycleBin> items) {
        super();
        this.documents = items;
        this.context = context;
        this.listener = listener;
        this.settings = fileOps;
    }
}
