/*
 * Writes a loaded thumbnail as a PNG to the request's thumbnail file on a background thread, then
 * calls a DoneCallback on the main thread. Before writing, it sums the thumbnail directory,
 * empties the directory when it is too large, and skips the write when storage is short. After
 * writing, it drops matching ThumbnailCache.memoryCache entries. onDone runs whether the write
 * succeeded, was skipped or threw.
 */
package app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.billing2.BillingActivity;
import app.media.ThumbnailRequest;
import app.media.FileEntry;

import com.lorrivel.Providers.Util.Provider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public final class CacheWriteTask extends AsyncTask<Void, Void, Bitmap> {

    public final ThumbnailLoader loader;
    public final Bitmap bitmap;
    public final ThumbnailLoader.DoneCallback onDone;

    @Override
    public Bitmap doInBackground(Void[] voidArr) {

        ThumbnailLoader loader = this.loader;
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            try {
                ThumbnailRequest item = loader.item;
                Context context = loader.context;
                File[] listFiles = item.getThumbDir(context).listFiles();
                File file = null;
                long j = 0;
                if (listFiles != null) {
                    for (File entry : listFiles) {
                        // Only the directory's direct entries are summed. listFiles returns null
                        // when the directory is missing or unreadable, which leaves the total at
                        // 0.
                        j += entry.length();
                    }
                }

                // Clear the thumbnail directory once it grows past 100 MB
                ThumbnailRequest item2 = loader.item;
                if (j > 104857600d) {
                    File[] listFiles2 = item2.getThumbDir(context).listFiles();
                    if (listFiles2 != null) {
                        for (File entry : listFiles2) {
                            entry.delete();
                        }
                    }
                }

                // 2.62144E7 is 26,214,400 bytes (25 MiB), so the write needs the source entry's
                // size plus 25 MiB free on Provider.externalStorageDir; otherwise it returns null
                // without writing anything.
                if (item2.item.getSize() + 2.62144E7 > Provider.externalStorageDir.getUsableSpace()) {
                    return null;
                }

                File file2 = file = item2.getThumbFile(context);
                File file3 = new File(file2.getAbsolutePath() + "_cache");

                // The PNG goes to a "_cache" sibling first and replaces the thumbnail only once
                // complete, so the thumbnail path never holds a half-written file.
                FileOutputStream fileOutputStream = new FileOutputStream(file3);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                file.delete();
                file3.renameTo(file);
                // If the rename failed, this removes the leftover temp file.
                file3.delete();

                FileEntry fileEntry = item2.item;
                HashMap<String, Bitmap> hashMap = ThumbnailCache.memoryCache;
                hashMap.remove(fileEntry.getPath());
                hashMap.remove(fileEntry.getMimeType());
                return bitmap;
            } catch (Exception e) {
                e.getMessage();
                int logLevel = BillingActivity.STATUS_OK;
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        onDone.onDone();
    }

    public CacheWriteTask(ThumbnailLoader loader, Bitmap bitmap, ThumbnailLoader.DoneCallback onDone) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.onDone = onDone;
    }
}
