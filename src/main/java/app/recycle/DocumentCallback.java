/*
 * Task-result listener that, once an operation succeeds, looks up the document called name inside
 * parentPath and passes the resulting RecycleBin to the item callback.
 */
package app.recycle;

import android.content.Context;

import app.filecache.DocumentLister;
import app.fileops.ListenerEvent;
import app.fileops.TaskResultListener;
import app.providers.ProviderFileEntry;

import java.io.FileNotFoundException;

public final class DocumentCallback implements TaskResultListener {
    public final RecycleBin.ItemCallback callback;
    public final Context context;
    public final String parentPath;
    public final String name;

    public DocumentCallback(RecycleBin.ItemCallback itemCallback, Context context, String parentPath, String name) {
        this.callback = itemCallback;
        this.context = context;
        this.parentPath = parentPath;
        this.name = name;
    }

    @Override
    public final void onTaskResult(ProviderFileEntry fileEntry, ListenerEvent listenerEvent, boolean success, String msg) {
        RecycleBin.ItemCallback callback = this.callback;
        Context context = this.context;
        String parentPath = this.parentPath;
        String name = this.name;
        // On failure, or when the lookup throws FileNotFoundException, the callback is never
        // called; fileEntry and msg are not used.
        if (success) {
            try {
                // The two-argument DocumentPath constructor joins the pieces, e.g. parentPath
                // "primary:Docs" and name "a.txt" give "primary:Docs/a.txt".
                DocumentPath path = new DocumentPath(parentPath, name);
                callback.onItem(DocumentLister.queryDocument(context, path.documentId));
            } catch (FileNotFoundException ignore) {
            }
        }
    }
}
