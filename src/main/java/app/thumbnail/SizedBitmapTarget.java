package app.thumbnail;

import android.graphics.Bitmap;

import app.callbacks.CompletionCallback;
import com.bumptech.glide.request.target.CustomTarget;

public final class SizedBitmapTarget extends CustomTarget<Bitmap> {
    public final ThumbnailLoader loader;

    /**
     * Each delivered bitmap goes through the disk cache write, and the completion callback wraps
     * this target.
     */
    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        ThumbnailLoader.saveToCache(this.loader, bitmap, new CompletionCallback(this));
    }

    // The target keeps no reference to the bitmap, so a cleared load has nothing to release.
    @Override
    public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
    }

    public SizedBitmapTarget(ThumbnailLoader thumbnailLoader, int i, int i2) {
        super(i, i2);
        this.loader = thumbnailLoader;
    }
}
