package app.imageloader;

import android.graphics.Bitmap;

/**
 * Receives the result of a load that has no view, on the main thread.
 */
public interface ImageLoadCallback {
    void onLoaded(Bitmap bitmap);

    void onError();
}
