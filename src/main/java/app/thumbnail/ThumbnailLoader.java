/*
 * Holds the context and request that the thumbnail tasks share, plus the decoding helpers they
 * call. Each task decodes in the background and then hands its result to saveToCache. saveToCache
 * queues a CacheWriteTask on AsyncTask.SERIAL_EXECUTOR, so cache writes run one at a time in
 * submission order. As a ThumbnailCache subclass, it shares the static memory map.
 */
package app.thumbnail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import app.billing2.BillingActivity;
import app.media.ThumbnailRequest;

@SuppressLint({"StaticFieldLeak"})
public final class ThumbnailLoader extends ThumbnailCache {

    public static final int NONE;
    public final Context context;
    public final ThumbnailRequest item;

    public ThumbnailLoader(Context context, ThumbnailRequest item) {
        this.context = context;
        this.item = item;
    }

    public static void saveToCache(ThumbnailLoader thumbnailLoader, Bitmap bitmap, DoneCallback doneCallback) {
        // getClass throws NullPointerException at once for a null loader.
        thumbnailLoader.getClass();
        new CacheWriteTask(thumbnailLoader, bitmap, doneCallback).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    public final Bitmap decodeFromPath(String str) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        // The decode is sampled down by powers of two while the shorter side stays at least the
        // thumbnail size.
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= this.item.getThumbSize()) options.inSampleSize *= 2;
        // For example, with a 4000×3000 image and thumb size 256, 3000/16 = 187 is below 256, so
        // inSampleSize stops at 8 and the decode is 500×375.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(str, options);
    }

    public final Bitmap extractEmbeddedArt() {

        byte[] embeddedPicture;
        Context mContext = this.context;
        try {
            // Only audio/mpeg entries are read, and an existing thumbnail file is preferred. The
            // embedded picture is decoded at full size without subsampling, and any exception
            // yields null.
            if (!this.item.item.getMimeType().equals("audio/mpeg")) {
                return null;
            }
            if (this.item.hasThumbnail(mContext)) {
                return this.decodeFromPath(this.item.getThumbFile(mContext).getAbsolutePath());
            }

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(mContext, this.item.getCachedUri(mContext));
                embeddedPicture = mmr.getEmbeddedPicture();
            } finally {
                mmr.release();
            }

            if (embeddedPicture != null) {
                return BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length);
            }

        } catch (Exception e) {
            e.toString();
            int logLevel = BillingActivity.STATUS_OK;
        }

        return null;
    }

    static {
        NONE = 0;
    }

    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }

    public interface DoneCallback {
        void onDone();
    }
}
