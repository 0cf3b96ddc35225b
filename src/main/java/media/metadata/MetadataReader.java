/*
 * Holds a context and file entry and reads one MediaMetadataRetriever field per call, creating and
 * releasing a retriever each time. Any failure gives null. It also formats a millisecond duration
 * as hh:mm:ss.
 */
package media.metadata;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import app.billing2.BillingActivity;
import app.media.FileEntry;

public final class MetadataReader {

    public final Context context;
    public final FileEntry source;

    public MetadataReader(Context context, FileEntry source) {
        this.context = context;
        this.source = source;
    }

    public String extractMetadata(int field) {
        String data = null;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(context, source.resolveUri(context));
                data = mmr.extractMetadata(field);
            } finally {
                // Release runs in finally, so the retriever is freed even when setDataSource or
                // extraction throws.
                mmr.release();
            }
        } catch (Exception e) {
            int level = BillingActivity.STATUS_OK;
        }
        return data;
    }

    public static String formatDuration(long time) {
        // Milliseconds are truncated to whole seconds. For example, 3725000 gives 3725 s, hh 1, mm
        // 2 and ss 5, shown as "01:02:05". Hours are not capped, so 100 or more print with three
        // digits.
        final long seconds = time / 1000;

        final String z = "0";
        String hh = seconds / 3600 + "";
        String mm = (seconds - Long.parseLong(hh) * 3600) / 60 + "";
        String ss = seconds - (Long.parseLong(mm) * 60 + Long.parseLong(hh) * 3600) + "";
        if (hh.length() < 2) {
            hh = z + hh;
        }
        if (mm.length() < 2) {
            mm = z + mm;
        }
        if (ss.length() < 2) {
            ss = z + ss;
        }

        return hh + ":" + mm + ":" + ss;
    }

}
