package callbacks;

import java.util.List;

import app.fileops2.FileOperation;
import app.media2.IntentUtils;
import app.recycle.RecycleBin;

/**
 * Ends a share run of a file operation: once ScanDocumentsTask has found local copies of the
 * items (copying cloud items into the cache first), they are handed to the share chooser.
 */
public final class CompletionCallback implements RecycleBin.ListCallback {
    public final FileOperation.OperationTask task;

    public CompletionCallback(FileOperation.OperationTask task) {
        this.task = task;
    }

    @Override
    public final void onItems(List<RecycleBin> items) {
        IntentUtils.shareMultiple(task.owner.activity, items);
    }
}
