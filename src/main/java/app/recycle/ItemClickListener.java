/*
 * Click handler that calls downloadToCache on the RecycleBin it was built for, passing along the
 * stored context, operation callbacks, item callback and multi-select flag; it holds no other
 * state.
 */
package app.recycle;

import android.content.Context;
import android.view.View;

import app.fileops.FileOperationCallbacks;

public final class ItemClickListener implements View.OnClickListener {
    public final FileOperationCallbacks actionCallback;
    public final RecycleBin.ItemCallback callback;
    public final Context context;
    public final boolean multiSelect;
    public final RecycleBin notApk;

    public ItemClickListener(RecycleBin notApk, Context context, boolean multiSelect, FileOperationCallbacks fileOperationListener, RecycleBin.ItemCallback itemCallback) {
        this.notApk = notApk;
        this.context = context;
        this.multiSelect = multiSelect;
        this.actionCallback = fileOperationListener;
        this.callback = itemCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.notApk.downloadToCache(this.context, this.actionCallback, this.callback, this.multiSelect);
    }
}
