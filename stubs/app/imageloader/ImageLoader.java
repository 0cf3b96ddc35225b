package app.imageloader;

/*
 * Stand-in for an image-loading library's loader: its memory cache, worker threads and the
 * load running for each target, which the app's ThumbnailLoader2 and ExplorerAdapter reach
 * directly. The library keeps these members package-private, so no
 * served package can be called this way; this is written from those callers.
 */

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.Gravity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The list cells' image loader: decodes uris (file, content, android.resource) and resource ids to
 * the requested size on three worker threads, keeps the results in a memory cache, and delivers
 * them on the main thread. Each target (view or callback) has at most one load running.
 */
public final class ImageLoader {
    public static ImageLoader instance;

    /** The application context, taken from the first view a load goes into. */
    public Context context;
    public final LruCache<String, Bitmap> memoryCache;
    public final ThreadPoolExecutor executor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The load running for each target; used on the main thread only. */
    public final HashMap<Object, LoadAction> targets = new HashMap<>();
    public int sequence;

    public ImageLoader() {
        // An eighth of the heap holds decoded bitmaps.
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        executor = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public synchronized int nextSequence() {
        return sequence++;
    }

    public Bitmap getFromMemory(String key) {
        return memoryCache.get(key);
    }

    /**
     * Takes callback as a fresh target: a load still running for it is dropped, so only what
     * follows reaches it.
     */
    public void addCallback(ImageLoadCallback callback) {
        cancelTarget(callback);
    }

    /**
     * Drops the load running for view, so a recycled view does not get an old image.
     */
    public void cancel(ImageView view) {
        cancelTarget(view);
    }

    public void cancelTarget(Object target) {
        LoadAction action = targets.remove(target);
        if (action != null) {
            action.cancel();
        }
    }

    public void submit(LoadAction action) {
        cancelTarget(action.target);
        targets.put(action.target, action);
        executor.execute(action);
    }

    public void finish(LoadAction action) {
        if (targets.get(action.target) == action) {
            targets.remove(action.target);
        }
    }

    /**
     * Decodes the request's source, sampled down towards the target size, then sizes it. Returns
     * null when the source cannot be decoded.
     */
    public Bitmap decode(ImageRequest request) throws IOException {
        Context context = this.context;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeSource(context, request, options);
        options.inSampleSize = 1;
        if (request.hasSize() && options.outWidth > 0 && options.outHeight > 0) {
            while (options.outWidth / (options.inSampleSize * 2) >= request.targetWidth
                    && options.outHeight / (options.inSampleSize * 2) >= request.targetHeight) {
                options.inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decodeSource(context, request, options);
        if (bitmap == null && request.resourceId != 0) {
            // Resources that are no bitmap files (vector or adaptive icons) are drawn instead.
            bitmap = drawResource(context, request);
        }
        if (bitmap == null) {
            return null;
        }
        return transform(bitmap, request);
    }

    public static Bitmap decodeSource(Context context, ImageRequest request, BitmapFactory.Options options) throws IOException {
        if (request.resourceId != 0) {
            return BitmapFactory.decodeResource(context.getResources(), request.resourceId, options);
        }
        try (InputStream stream = context.getContentResolver().openInputStream(request.uri)) {
            if (stream == null) {
                return null;
            }
            return BitmapFactory.decodeStream(stream, null, options);
        }
    }

    public static Bitmap drawResource(Context context, ImageRequest request) {
        Drawable drawable = context.getDrawable(request.resourceId);
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(request.targetWidth, 1);
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(request.targetHeight, 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * centerCrop fills the target size and cuts the overflow on the side gravity names (the middle
     * by default); centerInside only shrinks, keeping the whole image; otherwise the image is
     * stretched to the target size. Without a target size the bitmap is kept as decoded.
     */
    public static Bitmap transform(Bitmap bitmap, ImageRequest request) {
        if (!request.hasSize()) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int targetWidth = request.targetWidth;
        int targetHeight = request.targetHeight;
        Matrix matrix = new Matrix();
        if (request.centerCrop) {
            float scale = Math.max(targetWidth / (float) width, targetHeight / (float) height);
            int cropWidth = Math.min(width, Math.round(targetWidth / scale));
            int cropHeight = Math.min(height, Math.round(targetHeight / scale));
            int gravity = request.centerCropGravity;
            int x = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? 0
                    : (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? width - cropWidth
                    : (width - cropWidth) / 2;
            int y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 0
                    : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? height - cropHeight
                    : (height - cropHeight) / 2;
            matrix.setScale(scale, scale);
            return Bitmap.createBitmap(bitmap, x, y, cropWidth, cropHeight, matrix, true);
        }
        if (request.centerInside) {
            float scale = Math.min(targetWidth / (float) width, targetHeight / (float) height);
            if (scale >= 1f) {
                return bitmap;
            }
            matrix.setScale(scale, scale);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }
}
