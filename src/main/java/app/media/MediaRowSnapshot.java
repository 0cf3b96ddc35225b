/*
 * Wraps one media row as ContentValues and converts it into a RecycleBin entry from the _data
 * path, date_modified, mime_type and _size columns.
 */
package app.media;

import android.content.ContentValues;
import android.text.TextUtils;

import util.checks.Preconditions;
import app.recycle.RecycleBin;

public final class MediaRowSnapshot {
    public ContentValues values;

    public MediaRowSnapshot() {
        this.values = new ContentValues();
    }

    public MediaRowSnapshot(ContentValues cv) {
        Preconditions.checkNotNull(cv, "cv");
        this.values = cv;
    }

    /**
     * A missing or empty value gives 0. Any other non-numeric text makes Long.parseLong throw
     * NumberFormatException.
     */
    public long getLong(String key) {
        String m = values.getAsString(key);
        m = TextUtils.isEmpty(m) ? "0" : m;
        return Long.parseLong(m);
    }

    /**
     * The date and size default to 0 through getLong. The path and MIME type are passed as read
     * and may be null.
     */
    public RecycleBin toMediaFile() {
        String format = values.getAsString("_data");
        long valueDate = getLong("date_modified");
        String valueMime = values.getAsString("mime_type");
        long valueSize = getLong("_size");
        return new RecycleBin(valueDate, valueSize, format, valueMime);
    }
}
