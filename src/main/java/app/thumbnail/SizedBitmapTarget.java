package app.thumbnail;

import android.graphics.Bitmap;

import app.callbacks.CompletionCallback;
import app.imaging.SizedTarget;

public final class SizedBitmapTarget extends SizedTarget<Bitmap> {
    public final ThumbnailLoader loader;

    /**
     * Each delivered bitmap goes through the disk cache write, and the completion callback wraps
     * this target.
     */
    @Override
    public void onResult(Object obj) {
        ThumbnailLoader.saveToCache(this.loader, (Bitmap) obj, new CompletionCallback(this));
    }

    public SizedBitmapTarget(ThumbnailLoader thumbnailLoader, int i, int i2) {
        super(i, i2);
        this.loader = thumbnailLoader;
    }
}
