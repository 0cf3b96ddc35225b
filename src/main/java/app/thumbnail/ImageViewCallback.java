/*
 * Shows a loaded bitmap in its ImageView, or shows the placeholder resource when the load produced
 * null.
 */
package app.thumbnail;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageViewCallback implements ThumbnailLoader.BitmapCallback {

    public final ImageView view;
    public final int placeholderRes;

    @Override
    public final void onLoaded(Bitmap bitmap) {
        ImageView icon = this.view;
        if (bitmap == null) {
            ThumbnailLoader2.setIconResource(this.placeholderRes, icon);
            return;
        }
        ThumbnailLoader2.showBitmap(bitmap, icon);
    }

    /**
     * The placeholder resource comes first here, the reverse of the field order.
     */
    public ImageViewCallback(int placeholderRes, ImageView view) {
        this.view = view;
        this.placeholderRes = placeholderRes;
    }
}
