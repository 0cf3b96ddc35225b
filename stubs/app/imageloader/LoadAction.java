package app.imageloader;

/*
 * Stand-in for an image-loading library's load action, which the app's ThumbnailLoader2
 * queues itself for a fetch with a callback. The library keeps these members package-private, so no
 * served package can be called this way; this is written from those callers.
 */

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

/**
 * One queued load. It decodes on a worker thread and hands the result to its target on the main
 * thread: an ImageView (the bitmap, or the error image) or an ImageLoadCallback.
 */
public final class LoadAction implements Runnable, Comparable<LoadAction> {
    public final ImageLoader imageLoader;
    public final Object target;
    public final ImageRequest request;
    public final String key;
    public final int errorResId;
    public final int sequence;
    public volatile boolean cancelled;

    public LoadAction(ImageLoader imageLoader, Object target, ImageRequest request, String key, int errorResId) {
        this.imageLoader = imageLoader;
        this.target = target;
        this.request = request;
        this.key = key;
        this.errorResId = errorResId;
        this.sequence = imageLoader.nextSequence();
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = imageLoader.decode(request);
        } catch (Exception e) {
            Log.e("ImageLoader", "" + e);
        }
        if (bitmap != null) {
            imageLoader.memoryCache.put(key, bitmap);
        }
        final Bitmap result = bitmap;
        imageLoader.mainHandler.post(() -> deliver(result));
    }

    public void deliver(Bitmap bitmap) {
        imageLoader.finish(this);
        if (cancelled) {
            return;
        }
        if (target instanceof ImageView) {
            ImageView view = (ImageView) target;
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else if (errorResId != 0) {
                view.setImageResource(errorResId);
            }
        } else {
            ImageLoadCallback callback = (ImageLoadCallback) target;
            if (bitmap != null) {
                callback.onLoaded(bitmap);
            } else {
                callback.onError();
            }
        }
    }

    /**
     * Loads of views go before fetches; otherwise first queued, first run.
     */
    @Override
    public int compareTo(LoadAction other) {
        if (request.lowPriority != other.request.lowPriority) {
            return request.lowPriority ? 1 : -1;
        }
        return Integer.compare(sequence, other.sequence);
    }
}
