/*
 * Compares one timestamp against the time captured when the object is built, answering whether
 * both fall in the same year, month, week or day. The checks use the deprecated Date getters and
 * Calendar in the default time zone. Every check goes through isSameYear, so a timestamp of zero
 * or below is never in range.
 */
package app.media2;

import java.util.Calendar;
import java.util.Date;

public final class DateRange {

    public final long timestamp;
    public final Date date;
    public final Date now;

    public DateRange(long timestamp) {
        this.timestamp = timestamp;
        this.date = new Date(timestamp);
        // Captured once here, so the month, year and day checks compare against construction time,
        // not call time.
        this.now = new Date(Calendar.getInstance().getTimeInMillis());
    }

    public final boolean isSameMonth() {
        return isSameYear() && date.getMonth() == now.getMonth();
    }

    public final boolean isSameWeek() {
        if (timestamp <= 0) {
            return false;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);

        int targetWeek = cal.get(Calendar.WEEK_OF_YEAR);
        // The current week comes from a fresh Calendar, so it reflects the moment of this call
        // rather than now.
        int currentWeek = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);

        return isSameYear() && currentWeek == targetWeek;
    }

    public final boolean isSameYear() {
        return timestamp > 0 && date.getYear() == now.getYear();
    }

    public final boolean isSameDay() {
        return date.getDate() == now.getDate() && isSameMonth() && isSameYear();
    }
}
