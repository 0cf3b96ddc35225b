package app.imageloader;

/*
 * Stand-in for an image-loading library's request creator, whose request builder,
 * placeholder and error fields the app's ThumbnailLoader2 sets directly. The library keeps these members package-private, so no
 * served package can be called this way; this is written from those callers.
 */

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/**
 * One load in the making: the source, its sizing (request) and the placeholder and error images.
 */
public final class RequestCreator {
    public final ImageLoader imageLoader;
    public final ImageRequest.Builder request;
    public int placeholderResId;
    public int errorResId;

    public RequestCreator(ImageLoader imageLoader, Uri uri, int resourceId) {
        this.imageLoader = imageLoader;
        this.request = new ImageRequest.Builder(uri, resourceId);
    }

    public ImageRequest createRequest(long started) {
        return request.build(started);
    }

    /**
     * A fetch has no view waiting for it, so it is queued behind the loads of views.
     */
    public void prepareFetch() {
        request.lowPriority = true;
    }

    /**
     * Shows the image in view: at once from the memory cache, otherwise the placeholder until the
     * load ends (the error image when it fails). An earlier load for the view is dropped.
     */
    public void into(ImageView view) {
        RequestKeys.init();
        ImageLoader imageLoader = this.imageLoader;
        imageLoader.context = view.getContext().getApplicationContext();
        imageLoader.cancel(view);
        if (!request.hasImage()) {
            showPlaceholder(view);
            return;
        }
        ImageRequest imageRequest = createRequest(System.nanoTime());
        String key = RequestKeys.keyFor(imageRequest);
        Bitmap bitmap = imageLoader.getFromMemory(key);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        showPlaceholder(view);
        imageLoader.submit(new LoadAction(imageLoader, view, imageRequest, key, errorResId));
    }

    public void showPlaceholder(ImageView view) {
        if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        } else {
            view.setImageDrawable(null);
        }
    }
}
