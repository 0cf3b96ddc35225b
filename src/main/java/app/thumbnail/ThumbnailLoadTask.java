/*
 * Loads a thumbnail for a supported entry on a background thread, fetching it through
 * CloudFileAccess when no thumbnail file exists yet. A time-stamped temp file beside the thumbnail
 * receives the fetched copy and is deleted afterwards. onPostExecute sends the bitmap, possibly
 * null, to ThumbnailLoader.saveToCache and calls the listener only once that write finishes.
 */
package app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.deps.ThumbnailListener;
import app.files2.CloudFileAccess;
import app.media.ThumbnailRequest;
import app.recycle.RecycleBin;

import java.io.File;
import java.util.Calendar;

public final class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
    public final ThumbnailLoader loader;
    public final ThumbnailLoader.BitmapCallback listener;

    @Override
    public Bitmap doInBackground(Void[] voidArr) {
        ThumbnailLoader loader = this.loader;
        if (!loader.item.item.isSupportedPath()) {
            return null;
        }
        ThumbnailRequest item = loader.item;
        RecycleBin recycle__item = item.item;
        RecycleBin recycleBin = item.item;
        Context context = loader.context;

        // Temporary download target beside the thumbnail, prefixed with a date/minute stamp
        File file2;
        if (recycle__item == null) {
            file2 = null;
        } else {
            File thumb = item.getThumbFile(context);
            Calendar instance = Calendar.getInstance();
            int datePart = instance.get(Calendar.YEAR) + instance.get(Calendar.MONTH) + instance.get(Calendar.DAY_OF_MONTH);
            // The int terms are added before the string join, so the prefix is a single summed
            // number followed by "_".
            String prefix = instance.get(Calendar.MINUTE) + datePart + "_";
            file2 = new File(thumb.getParent(), new StringBuilder(prefix).append(thumb.getName()).toString());
        }
        File thumbFile = item.getThumbFile(context);
        // An existing file with this stamped name makes the task return null without loading.
        if (file2.exists()) {
            return null;
        }
        try {
            Bitmap bitmap;
            if (item.hasThumbnail(context)) {
                bitmap = loader.decodeFromPath(thumbFile.getAbsolutePath());
            } else {
                bitmap = loader.decodeFromPath(new CloudFileAccess(context, recycleBin.getPath()).createProvider(recycleBin.getPath()).resolveFile(recycleBin, file2).getAbsolutePath());
            }
            return bitmap;
        } catch (Exception e) {
            // Any failure deletes the thumbnail file so a broken file is not decoded again. The
            // finally block removes the temp copy in every case, since the bitmap is already in
            // memory.
            thumbFile.delete();
            return null;
        } finally {
            file2.delete();
        }
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        ThumbnailLoader.BitmapCallback listener = this.listener;
        ThumbnailLoader.saveToCache(this.loader, bitmap, () -> listener.onLoaded(bitmap));
    }

    public ThumbnailLoadTask(ThumbnailLoader loader, ThumbnailListener listener) {
        this.loader = loader;
        this.listener = listener;
    }
}
