/*
 * Wraps one media row as ContentValues and turns it into a RecycleBin entry built from the _data
 * path, date_modified, mime_type and _size.
 */
package app.media;

import android.content.ContentValues;
import android.text.TextUtils;

import util.checks.Preconditions;
import app.recycle.RecycleBin;

public final class MediaRow {
    public ContentValues values;

    public MediaRow() {
        this.values = new ContentValues();
    }

    public MediaRow(ContentValues cv) {
        Preconditions.checkNotNull(cv, "cv");
        this.values = cv;
    }

    /**
     * A missing or empty value gives 0. Non-numeric text throws NumberFormatException.
     */
    public long getLong(String key) {
        String m = values.getAsString(key);
        m = TextUtils.isEmpty(m) ? "0" : m;
        return Long.parseLong(m);
    }

    /**
     * The two numeric columns go through getLong, so a row missing them yields 0. The path and
     * type are passed through and may be null.
     */
    public RecycleBin toMediaFile() {
        String path = values.getAsString("_data");
        long lastModified = getLong("date_modified");
        String mimetype = values.getAsString("mime_type");
        long size = getLong("_size");
        return new RecycleBin(lastModified, size, path, mimetype);
    }
}
