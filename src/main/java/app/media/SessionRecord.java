/*
 * Holds one session row with start and end times, a description and a parent id, read through
 * ContentValuesReader. Its two format methods turn the start and end times into clock text.
 */
package app.media;

import android.content.ContentValues;

import app.prefs.ContentValuesReader;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class SessionRecord extends ContentValuesReader {
    public String description;
    public int id;
    public int parentId;
    /**
     * startTime and endTime both use 0 for unset.
     */
    public long startTime;
    public long endTime;
    public long elapsedTime;
    public long lastSeenTime = 0;
    public long lastWrittenTime = 0;

    public SessionRecord() {

    }

    /**
     * id, start, end, date (kept in elapsedTime), description and parent come from the row; the
     * last-seen and last-written times keep their field defaults.
     */
    public SessionRecord(ContentValues values) {
        this.id = getInt(values, "_id", -1);
        this.startTime = getLong(values, "_start_time");
        this.endTime = getLong(values, "_end_time");
        this.elapsedTime = getLong(values, "_date");
        this.description = getString(values, "_description", null);
        this.parentId = getInt(values, "_parent_id", -1);
    }

    /**
     * An endTime of 0 prints "--:--". Any other value is epoch milliseconds, which
     * DateFormat.format accepts as a Long. It is shown as "HH:mm" in the default locale and time
     * zone.
     */
    public String formatEndTime() {
        String pattern;
        boolean isUnset;
        String doubleDash;
        long current = this.endTime;
        long value = 0;
        isUnset = current == value;
        if (isUnset) {
            doubleDash = "--:--";
        } else {
            value = this.endTime;
            pattern = "HH:mm";
            Locale locale = Locale.getDefault();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);
            doubleDash = simpleDateFormat.format(Long.valueOf(value));
        }
        return doubleDash;
    }

    /**
     * Applies the same rule as formatEndTime to startTime, so a session with no start shows
     * "--:--".
     */
    public String formatStartTime() {
        String startTime;
        String pattern;
        boolean isUnset;
        long current = this.startTime;
        long value = 0;
        isUnset = current == value;
        if (isUnset) {
            startTime = "--:--";
        } else {
            value = this.startTime;
            pattern = "HH:mm";
            Locale locale = Locale.getDefault();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);
            startTime = simpleDateFormat.format(Long.valueOf(value));
        }
        return startTime;
    }
}
