package app.imageloader;

/*
 * Stand-in for an image-loading library's fetch callback, which the app's ThumbnailLoader2
 * implements to keep a loaded thumbnail. The library keeps these members package-private, so no
 * served package can be called this way; this is written from those callers.
 */

import android.graphics.Bitmap;

/**
 * Receives the result of a load that has no view, on the main thread.
 */
public interface ImageLoadCallback {
    void onLoaded(Bitmap bitmap);

    void onError();
}
