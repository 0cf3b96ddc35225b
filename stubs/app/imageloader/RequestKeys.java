package app.imageloader;

/*
 * Stand-in for an image-loading library's memory-cache keys and main-thread check, which the
 * app's ThumbnailLoader2 calls before it reads the cache. The library keeps these members package-private, so no
 * served package can be called this way; this is written from those callers.
 */

import android.os.Looper;

/**
 * Memory-cache keys of requests: the source plus every option that changes the decoded bitmap.
 * Keys are built in one shared builder, so only on the main thread.
 */
public final class RequestKeys {
    public static final StringBuilder KEY_BUILDER = new StringBuilder();

    /**
     * Throws unless called on the main thread, the one thread that may use KEY_BUILDER.
     */
    public static void init() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method call should happen from the main thread.");
        }
    }

    public static String keyFor(ImageRequest request) {
        StringBuilder builder = KEY_BUILDER;
        builder.setLength(0);
        if (request.uri != null) {
            builder.append(request.uri.toString());
        } else {
            builder.append("resource:").append(request.resourceId);
        }
        builder.append('\n');
        if (request.hasSize()) {
            builder.append("resize:").append(request.targetWidth).append('x').append(request.targetHeight).append('\n');
        }
        if (request.centerCrop) {
            builder.append("centerCrop:").append(request.centerCropGravity).append('\n');
        } else if (request.centerInside) {
            builder.append("centerInside").append('\n');
        }
        return builder.toString();
    }
}
