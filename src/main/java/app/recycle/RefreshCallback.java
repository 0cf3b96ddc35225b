/*
 * Listener for the copy that ScanDocumentsTask starts for its failed items. After a successful
 * event with allProcessed set, it runs CollectDocumentsTask, which retries those items and
 * delivers the task's results.
 */
package app.recycle;

import android.content.Context;

import app.fileops.ListenerEvent;
import app.fileops.TaskResultListener;
import app.providers.ProviderFileEntry;

public final class RefreshCallback implements TaskResultListener {
    public final Context context;
    public final RecycleBin.ListCallback listener;
    public final ScanDocumentsTask task;

    public RefreshCallback(ScanDocumentsTask task, Context context, RecycleBin.ListCallback listener) {
        this.task = task;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onTaskResult(ProviderFileEntry fileEntry, ListenerEvent listenerEvent, boolean success, String msg) {
        ScanDocumentsTask task = this.task;
        if (success && listenerEvent.allProcessed) {
            new CollectDocumentsTask(task, this.context, this.listener).execute(new Void[0]);
        }
    }
}
