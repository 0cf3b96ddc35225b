/*
 * Holds a daily time window, a date range and a set of weekdays, either filled from a
 * ContentValues row or left at defaults, and formats them for display. A value of 0 means unset:
 * the text getters show placeholders and isTimeUnset checks it. mergeDateTime joins the calendar
 * day of one instant with the clock time of another.
 */
package app.media;

import android.annotation.SuppressLint;
import android.content.ContentValues;

import app.prefs.ContentValuesReader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("ConstantLocale")
public final class Schedule extends ContentValuesReader {
    
    /**
     * Starts at 0 here, while the ContentValues constructor passes -1 to getInt as the fallback
     * for "_id".
     */
    public int id = 0;
    
    public long startTime;
    public long endTime;
    public long startDate;
    public long endDate;
    
    public int parentId;
    
    public boolean monday;
    public boolean tuesday;
    public boolean wednesday;
    public boolean thursday;
    public boolean friday;
    public boolean saturday;
    public boolean sunday;
    
    public String description;
    
    /**
     * Neither constructor sets these, so they stay 0 until assigned by callers.
     */
    public long lastRun = 0;
    public long nextRun = 0;
    
    public Schedule() {
        super();
    }
    
    public Schedule(ContentValues cv) {
        super();
        
        id = getInt(cv, "_id", -1);
        startTime = getLong(cv, "_start_time");
        endTime = getLong(cv, "_end_time");
        startDate = getLong(cv, "_start_date");
        endDate = getLong(cv, "_end_date");
        description = getString(cv,  "_description", null);
        parentId = getInt(cv, "_parent_id", -1);
        
        // The stored text is seven colon-separated "true"/"false" flags from Monday to Sunday,
        // e.g. "true:false:false:false:true:false:false" sets monday and friday. An empty value
        // splits to one part, is skipped and leaves every day false; a value with two to six parts
        // would throw ArrayIndexOutOfBoundsException at the missing index.
        String s = getString(cv, "_week_days", "");
        String[] sp = s.split(":");
        if (sp.length > 1) {
            
            monday = sp[0].equals("true");
            tuesday = sp[1].equals("true");
            wednesday = sp[2].equals("true");
            thursday = sp[3].equals("true");
            friday = sp[4].equals("true");
            saturday = sp[5].equals("true");
            sunday = sp[6].equals("true");
        }
    }
    
    public final String getEndDateText() {
        
        if (endDate == 0L) {
            return "--/--/--";
        }
        // Uses the default locale's SHORT date style, so the layout differs by device locale.
        return DateFormat.getDateInstance(DateFormat.SHORT).format(
            new java.util.Date(endDate));
    }
    
    public final String getEndTimeText() {
        
        if (endTime == 0L) {
            return "--:--";
        }
        // DateFormat.format accepts the boxed long as a Number of epoch milliseconds; HH gives
        // 24-hour time in the default time zone, so 14:05 shows as "14:05".
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).
            format(endTime);
    }
    
    public final String getStartDateText() {
        
        if (startDate == 0L) {
            return "--/--/--";
        }
        return DateFormat.getDateInstance(DateFormat.SHORT)
            .format(new java.util.Date(startDate));
    }
    
    public final String getStartTimeText() {
        
        if (startTime == 0L) {
            return "--:--";
        }
        return new SimpleDateFormat("HH:mm", Locale.getDefault())
            .format(startTime);
    }
    
    /**
     * Counts as unset when either end is 0, even if the other end is set.
     */
    public final boolean isTimeUnset() {
        
        return startTime == 0L || endTime == 0L;
    }
    
    /**
     * True whenever no weekday flag is set, which includes rows with no "_week_days" value.
     */
    public final boolean isUnscheduled() {
        
        return !monday && !tuesday && !wednesday && !thursday && !friday && !saturday && !sunday;
    }
    
    /**
     * Takes year, month and day from date and hour, minute and second from time, both in the
     * default time zone, so a date on some day plus a time at 14:30:15 gives that day at 14:30:15.
     * The millisecond field is never set, so it keeps the value from the moment of the call.
     */
    public static long mergeDateTime(long date, long time) {
        
        java.util.Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(new java.util.Date(time));
        
        java.util.Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(new java.util.Date(date));
        
        int year = dateCal.get(Calendar.YEAR);
        int month = dateCal.get(Calendar.MONTH);
        int day = dateCal.get(Calendar.DAY_OF_MONTH);
        
        int hour = timeCal.get(Calendar.HOUR_OF_DAY);
        int minute = timeCal.get(Calendar.MINUTE);
        int second = timeCal.get(Calendar.SECOND);
        
        java.util.Calendar resultCal = Calendar.getInstance();
        resultCal.set(year, month, day, hour, minute, second);
        
        return resultCal.getTimeInMillis();
    }
}
