package app.imageloader;

/*
 * Stand-in for an image-loading library's request and its builder, whose size and
 * centre-crop or centre-inside fields the app's ThumbnailLoader2 checks and sets directly. The library keeps these members package-private, so no
 * served package can be called this way; this is written from those callers.
 */

import android.net.Uri;

/**
 * What to load (a uri or a resource id) and how to size it. A request is fixed once built; the
 * Builder is the part a RequestCreator changes.
 */
public final class ImageRequest {
    public final Uri uri;
    public final int resourceId;
    public final int targetWidth;
    public final int targetHeight;
    public final boolean centerCrop;
    public final boolean centerInside;
    public final int centerCropGravity;
    public final boolean lowPriority;
    /** System.nanoTime() when the request was made. */
    public final long started;

    public ImageRequest(Builder builder, long started) {
        this.uri = builder.uri;
        this.resourceId = builder.resourceId;
        this.targetWidth = builder.targetWidth;
        this.targetHeight = builder.targetHeight;
        this.centerCrop = builder.centerCrop;
        this.centerInside = builder.centerInside;
        this.centerCropGravity = builder.centerCropGravity;
        this.lowPriority = builder.lowPriority;
        this.started = started;
    }

    public boolean hasSize() {
        return targetWidth != 0 || targetHeight != 0;
    }

    public static final class Builder {
        public Uri uri;
        public int resourceId;
        public int targetWidth;
        public int targetHeight;
        public boolean centerCrop;
        public boolean centerInside;
        public int centerCropGravity;
        public boolean lowPriority;

        public Builder(Uri uri, int resourceId) {
            this.uri = uri;
            this.resourceId = resourceId;
        }

        /**
         * The decoded image is scaled to width x height (cropped or fitted inside when one of those
         * is set).
         */
        public Builder resize(int width, int height) {
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Width and height must be positive.");
            }
            this.targetWidth = width;
            this.targetHeight = height;
            return this;
        }

        public boolean hasImage() {
            return uri != null || resourceId != 0;
        }

        public ImageRequest build(long started) {
            return new ImageRequest(this, started);
        }
    }
}
