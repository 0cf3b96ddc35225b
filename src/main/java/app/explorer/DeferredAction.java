/*
 * Bundles a target, a kind code and a payload so that one callback object can run one of two
 * deferred actions when told it is done. Kind 0 restores a list scroll position on a FileExplorer
 * after a folder load. Any other kind hands a loaded bitmap to a BitmapCallback target.
 */
package app.explorer;

import android.graphics.Bitmap;
import android.os.Parcelable;

import app.fileops.FileOperationCallbacks;
import app.thumbnail.NoMediaTask;
import app.thumbnail.ThumbnailLoader;

public final class DeferredAction implements FileOperationCallbacks.CompletionCallback, ThumbnailLoader.DoneCallback {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DeferredAction(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onDone() {
        switch (kind) {
            case 0: {
                FileExplorer explorer = (FileExplorer) target;
                // scrollState[0] is the layout-manager state saved by reloadWithScroll, or null if
                // no page view existed then.
                Parcelable[] scrollState = (Parcelable[]) payload;
                // Restoring is skipped when the page shows no items, nothing was saved, or the
                // current page has no view yet.
                if (!explorer.currentAdapterItems().isEmpty() && scrollState[0] != null && explorer.currentRecyclerView() != null) {
                    explorer.currentRecyclerView().getLayoutManager().onRestoreInstanceState(scrollState[0]);
                }
                return;
            }
            default: {
                // Target and payload must be a BitmapCallback and a Bitmap here, or the casts
                // throw.
                ThumbnailLoader.BitmapCallback callback = (ThumbnailLoader.BitmapCallback) target;
                Bitmap bitmap = (Bitmap) payload;
                int none = NoMediaTask.NONE;
                callback.onLoaded(bitmap);
            }
        }
    }
}
