/*
 * Finds a thumbnail for a request, using a ".nomedia" marker file to skip searches that already
 * failed. doInBackground decodes an existing thumbnail, else tries embedded audio/mpeg art, else
 * creates the marker. onPostExecute passes the result, even null, to ThumbnailLoader.saveToCache,
 * and the listener action runs after that write finishes.
 */
package app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.explorer.DeferredAction;
import app.media.ThumbnailRequest;
import app.recycle.RecycleBin;

import java.io.File;
import java.io.IOException;

public final class NoMediaTask extends AsyncTask<Void, Void, Bitmap> {
    public static final int NONE;
    public final ThumbnailLoader loader;
    public final ThumbnailLoader.BitmapCallback listener;

    static {
        NONE = 0;
    }

    @Override
    public Bitmap doInBackground(Void... voidArr) {

        ThumbnailLoader loader = this.loader;
        ThumbnailRequest item = loader.item;
        RecycleBin recycle__item = item.item;
        File result = null;
        Context context = loader.context;

        // With no entry there is no marker path, so the search below always runs.
        if (recycle__item == null) {
            result = null;
        } else {
            // The marker sits beside the thumbnail file, named after it.
            result = new File(item.getThumbFile(context).getPath() + ".nomedia");
        }

        // A ".nomedia" marker means no artwork could be found earlier
        if (!(result != null && result.exists())) {

            item = loader.item;
            
            if (item.hasThumbnail(context)) {
                return loader.decodeFromPath(item.getThumbFile(context).getAbsolutePath());
            } else {
                // Art found here is written to the thumbnail file by saveToCache in onPostExecute,
                // so the next run takes the hasThumbnail branch.
                Bitmap embeddedArt = this.loader.extractEmbeddedArt();
                if (embeddedArt != null) {
                    return embeddedArt;
                }

                result = null;
                if (item.item != null) {
                    result = new File(item.getThumbFile(context).getPath() + ".nomedia");
                    if (result != null) {
                        // Creating the parent directories first keeps createNewFile from failing
                        // on a missing directory. If it still fails, the marker is absent and the
                        // search repeats next time.
                        result.getParentFile().mkdirs();
                        try {
                            result.createNewFile();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }

        }
        return null;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        DeferredAction action = new DeferredAction(this.listener, 1, bitmap);
        ThumbnailLoader.saveToCache(this.loader, bitmap, action);
    }

    public NoMediaTask(ThumbnailLoader loader, ThumbnailLoader.BitmapCallback listener) {
        this.loader = loader;
        this.listener = listener;
    }
}
