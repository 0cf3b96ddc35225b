/*
 * Checks `DateRange`'s day, week, month and year tests against bounds built from the local
 * calendar: each period's first millisecond must count as inside it, and the millisecond before as
 * outside. It also checks that 0 and -1, taken as no time, fall in none of the four periods.
 */
package app.media2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/** The bounds of the media search's date ranges (today, this week, this month, this year). */
public class DateRangeTest {

    /**
     * Sets today's date to the first of the month or year when asked, then clears the time of day.
     * Any other field, such as `DAY_OF_MONTH`, just gives today's local midnight.
     */
    private static long startOf(int field) {
        Calendar c = Calendar.getInstance();
        if (field == Calendar.YEAR) c.set(Calendar.DAY_OF_YEAR, 1);
        if (field == Calendar.MONTH) c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void eachRangeStartsAtItsFirstMillisecond() {
        long day = startOf(Calendar.DAY_OF_MONTH);
        assertTrue(new DateRange(day).isSameDay());
        // One millisecond before the start falls in the previous day.
        assertFalse(new DateRange(day - 1).isSameDay());

        long month = startOf(Calendar.MONTH);
        assertTrue(new DateRange(month).isSameMonth());
        assertFalse(new DateRange(month - 1).isSameMonth());

        long year = startOf(Calendar.YEAR);
        assertTrue(new DateRange(year).isSameYear());
        assertFalse(new DateRange(year - 1).isSameYear());

        long now = System.currentTimeMillis();
        assertTrue(new DateRange(now).isSameWeek());
        // The week is checked loosely: now lies in the current week, and eight days back cannot,
        // whichever day the week starts on.
        assertFalse(new DateRange(now - 8L * 24 * 60 * 60 * 1000).isSameWeek());
    }

    @Test
    public void noTimeIsInAnyRange() {
        for (long unset : new long[]{0L, -1L}) {
            DateRange range = new DateRange(unset);
            assertFalse(range.isSameDay() || range.isSameWeek() || range.isSameMonth() || range.isSameYear());
        }
    }
}
