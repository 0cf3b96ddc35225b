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
     * defaultValue is used when the key is missing or empty. Non-numeric text throws NumberFormatException.
     */
    public long getLongOrDefault(long defaultValue, String key) {
        String m = values.getAsString(key);
        String value = "" + defaultValue;
        m = TextUtils.isEmpty(m) ? value : m;
        return Long.parseLong(m);
    }
}
