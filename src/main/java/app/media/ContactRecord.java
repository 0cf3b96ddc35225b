package app.media;

import android.content.ContentValues;
import android.text.TextUtils;

import util.checks.Preconditions;

public final class ContactRecord {
    public ContentValues values;

    public ContactRecord() {

    }
    public ContactRecord(ContentValues cv) {
        Preconditions.checkNotNull(cv, "cv");
        this.values = cv;
    }

    /**
     * j is used when the key is missing or empty. Non-numeric text throws NumberFormatException.
     */
    public long getLongOrDefault(long j, String key) {
        String m = values.getAsString(key);
        String value = "" + j;
        m = TextUtils.isEmpty(m) ? value : m;
        return Long.parseLong(m);
    }
}
