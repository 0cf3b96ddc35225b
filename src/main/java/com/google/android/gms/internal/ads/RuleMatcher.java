package com.google.android.gms.internal.ads;

import android.text.TextUtils;

import app.media.FilterRule;
import app.media.Schedule;
import app.media2.FileCategories;
import app.recycle.RecycleBin;

import java.util.Calendar;
import java.util.List;

/**
 * The app's album and search rule matcher (not an ad class; the decompiler left it in this
 * package). A filter rule tests the entry's name against its starts-with, ends-with and contains
 * texts (ignoring case) and its category against the file type. A rule whose texts begin with '!'
 * is an exclusion rule: it matches with the '!' removed and then drops the entry. Empty fields are
 * not tested, and an empty rule matches nothing.
 */
public final class RuleMatcher {

    /**
     * True when an exclusion rule matches the entry.
     */
    public static boolean isExcluded(List<FilterRule> rules, RecycleBin entry) {
        for (FilterRule rule : rules) {
            if (isExclusion(rule) && matches(rule, entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when an inclusion rule (one without '!') matches the entry.
     */
    public static boolean isIncluded(List<FilterRule> rules, RecycleBin entry) {
        for (FilterRule rule : rules) {
            if (!isExclusion(rule) && matches(rule, entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the time falls inside one of the schedules. A schedule checks only what is set:
     * its start and end dates (whole days), its weekdays, and its daily time window (from start
     * to end time of day, across midnight when the end is earlier). A schedule with nothing set
     * matches no time.
     */
    public static boolean isScheduled(long time, List<Schedule> schedules) {
        for (Schedule schedule : schedules) {
            boolean hasDates = schedule.startDate != 0L || schedule.endDate != 0L;
            if (!hasDates && schedule.isUnscheduled() && schedule.isTimeUnset()) {
                continue;
            }
            if (schedule.startDate != 0L && time < startOfDay(schedule.startDate)) {
                continue;
            }
            if (schedule.endDate != 0L && time >= startOfDay(schedule.endDate) + 24L * 60 * 60 * 1000) {
                continue;
            }
            if (!schedule.isUnscheduled() && !isWeekdaySet(schedule, time)) {
                continue;
            }
            if (!schedule.isTimeUnset()) {
                long minute = minuteOfDay(time);
                long start = minuteOfDay(schedule.startTime);
                long end = minuteOfDay(schedule.endTime);
                boolean inWindow = start <= end ? minute >= start && minute <= end : minute >= start || minute <= end;
                if (!inWindow) {
                    continue;
                }
            }
            return true;
        }
        return false;
    }

    static boolean isExclusion(FilterRule rule) {
        return rule.getStartsWith().startsWith("!") || rule.getEndsWith().startsWith("!")
                || rule.getContains().startsWith("!") || rule.getFileType().startsWith("!");
    }

    static boolean matches(FilterRule rule, RecycleBin entry) {
        if (rule.isEmpty()) {
            return false;
        }
        String name = entry.resolveName();
        name = name == null ? "" : name.toLowerCase();
        String startsWith = pattern(rule.getStartsWith());
        String endsWith = pattern(rule.getEndsWith());
        String contains = pattern(rule.getContains());
        String fileType = pattern(rule.getFileType());
        return (startsWith.isEmpty() || name.startsWith(startsWith))
                && (endsWith.isEmpty() || name.endsWith(endsWith))
                && (contains.isEmpty() || name.contains(contains))
                && (TextUtils.isEmpty(fileType) || FileCategories.matchesCategory(entry, fileType));
    }

    static String pattern(String text) {
        String value = text.startsWith("!") ? text.substring(1) : text;
        return value.toLowerCase();
    }

    static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    static long minuteOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60L + calendar.get(Calendar.MINUTE);
    }

    static boolean isWeekdaySet(Schedule schedule, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return schedule.monday;
            case Calendar.TUESDAY:
                return schedule.tuesday;
            case Calendar.WEDNESDAY:
                return schedule.wednesday;
            case Calendar.THURSDAY:
                return schedule.thursday;
            case Calendar.FRIDAY:
                return schedule.friday;
            case Calendar.SATURDAY:
                return schedule.saturday;
            default:
                return schedule.sunday;
        }
    }
}
