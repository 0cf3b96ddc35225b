/*
 * Keeps a theme background image the same size as its parent. On each layout change of the watched
 * view it compares the image with the parent. When either dimension differs, it copies the
 * parent's size into the image's layout params and reloads the same uri through ThemeImageLoader
 * with the same cache key.
 */
package app.theme;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ImageResizeListener implements View.OnLayoutChangeListener {
    public final com.bumptech.glide.load.Key options;
    public final Uri uri;
    public final ImageView image;
    public final ViewGroup parent;

    public ImageResizeListener(Uri uri, ViewGroup parent, ImageView image, com.bumptech.glide.load.Key options) {
        this.image = image;
        this.parent = parent;
        this.uri = uri;
        this.options = options;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Reloading only on a mismatch stops every layout pass from starting a new image request.
        if (image.getWidth() != parent.getWidth() || image.getHeight() != parent.getHeight()) {
            image.getLayoutParams().width = parent.getWidth();
            image.getLayoutParams().height = parent.getHeight();
            ThemeImageLoader.load(uri, options, image);
        }
    }
}
