/*
 * Schedules an exact wake-up alarm that starts a service for a given work spec, and keeps one
 * alarm id per work spec in the work database. setAlarm looks up a stored id for the spec. If one
 * exists, it cancels and re-arms that alarm. Otherwise it takes the next counter value from the
 * preference table, records the new spec-to-id pair and arms the alarm. cancelAlarm and
 * setExactAlarm build the PendingIntent from the same alarm id and work spec intent, so a cancel
 * only matches an alarm set with that same pair.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

import app.log.Logger;
import app.sqlite.DatabaseConnection;
import app.work.WorkManagerImpl;
import app.work.db.Preference;
import app.work.db.PreferenceDaoImpl;
import app.work.db.SystemIdInfo;
import app.work.db.WorkSpecDaoImpl;
import app.work.lock.Locks;

public final class AlarmScheduler {
    public static final String TAG = Logger.createTag("Alarms");

    /**
     * Must run off the main thread when the spec has no id yet, because the insert below asserts
     * this. triggerAt is wall-clock time in milliseconds, as RTC_WAKEUP expects.
     */
    public static void setAlarm(
            Context context,
            WorkManagerImpl workManager,
            String workSpecId,
            long triggerAt) {

        WorkDatabase db = workManager.workDatabase;
        WorkSpecDaoImpl dao = (WorkSpecDaoImpl) db.k();
        SystemIdInfo systemIdInfo = dao.getSystemIdInfo(workSpecId);
        if (systemIdInfo != null) {
            // Reusing the stored id keeps the spec on a single alarm, and the old alarm is
            // cancelled before the new one is set.
            cancelAlarm(systemIdInfo.systemId, context, workSpecId);
            setExactAlarm(context, workSpecId, systemIdInfo.systemId, triggerAt);
        } else {
            int alarmId;
            // The counter is read and its successor written under one lock, so two callers in this
            // process that go through Locks.class cannot draw the same id.
            synchronized (Locks.class) {
                db.c();
                try {
                    Long nextAlarmManagerIdPref = ((PreferenceDaoImpl) db.j()).getLongValue("next_alarm_manager_id");
                    // the stored id is used for this alarm, the following one is stored for the next
                    alarmId = nextAlarmManagerIdPref != null ? nextAlarmManagerIdPref.intValue() : 0;
                    // Wraps around instead of overflowing. A stored 5 gives alarm 5 and stores 6.
                    // Integer.MAX_VALUE gives alarm Integer.MAX_VALUE and stores 0. A missing
                    // value gives 0 and stores 1.
                    int nextAlarmManagerId = alarmId == Integer.MAX_VALUE ? 0 : alarmId + 1;
                    Preference pref = new Preference(nextAlarmManagerId, "next_alarm_manager_id");
                    ((PreferenceDaoImpl) db.j()).insertPreference(pref);
                    db.h();
                } finally {
                    db.f();
                }
            }

            // The spec-to-id pair is written in its own transaction, so later calls for the same
            // spec find this id and reuse it.
            SystemIdInfo toInsert = new SystemIdInfo(workSpecId, alarmId);
            DatabaseConnection connection = dao.database;
            connection.assertNotMainThread();
            connection.beginTransaction();
            try {
                dao.systemIdInfoInserter.insert(toInsert);
                connection.setTransactionSuccessful();
            } finally {
                connection.endTransaction();
            }
            setExactAlarm(context, workSpecId, alarmId, triggerAt);
        }
    }

    public static void cancelAlarm(
            int alarmId, Context context, String workSpecId) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE returns null instead of creating an intent when no match exists, so
        // nothing is cancelled or logged for an alarm that was never set. FLAG_IMMUTABLE is only
        // added from API 23, where it exists.
        PendingIntent pendingIntent = PendingIntent.getService(
                context,
                alarmId,
                androidx.work.impl.background.systemalarm.a_2.b(context, workSpecId),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_NO_CREATE);

        if (pendingIntent != null && alarmManager != null) {
            Logger.get().log(TAG, String.format(
                    "Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", workSpecId, alarmId),
                    new Throwable[0]);
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void setExactAlarm(
            Context context, String workSpecId, int alarmId, long triggerAt) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent for this id and replaces its extras
        // with the new intent's.
        int pendingFlags =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent =
                PendingIntent.getService(
                        context,
                        alarmId,
                        androidx.work.impl.background.systemalarm.a_2.b(context, workSpecId),
                        pendingFlags);
        // Without an AlarmManager service the method returns without scheduling anything.
        if (alarmManager != null) {
            alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    triggerAt,
                    pendingIntent);
        }
    }
}
