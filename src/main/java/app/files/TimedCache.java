/*
 * Keeps per-key string lists in a map that is emptied whenever the hour of day changes between
 * calls, and also acts as a Task continuation and an su0 callback that pass on the int held in
 * hour. The map methods read store as a HashMap, while then reads it as a p8_2, so each method
 * needs store to hold the matching type.
 */
package app.files;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.internal.ads.ll2;
import com.google.android.gms.internal.ads.p8_2;
import com.google.android.gms.internal.ads.su0;
import com.google.android.gms.internal.ads.td2;
import com.google.android.gms.internal.ads.u8_2;
import com.google.android.gms.internal.ads.zs1;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class TimedCache implements Continuation, su0 {
    public final Object store;
    public int hour;

    public TimedCache() {
        this.store = new HashMap<>();
    }

    public TimedCache(int hour, Object store) {
        this.store = store;
        this.hour = hour;
    }

    // The cache is dropped whenever the hour of day changes between calls.
    public final ArrayList getEntries(String packageName) {
        // Calendar field 11 is HOUR_OF_DAY; the old hour is compared before it is overwritten, so
        // a call at 10:05 after one at 9:50 clears the map.
        boolean sameHour = this.hour == Calendar.getInstance().get(11);

        this.hour = Calendar.getInstance().get(11);

        if (!sameHour) ((HashMap) this.store).clear();

        List<String> entry = (List) ((HashMap) this.store).get(packageName);

        // Returns a copy, so callers can change the list without touching the cached one; a
        // missing key gives an empty list.
        return entry == null ? new ArrayList() : new ArrayList(entry);
    }

    @Override
    public final Object then(Task task) {
        td2 CTViewHolder = (p8_2) this.store;
        Boolean valueOf = Boolean.FALSE;
        if (task.isSuccessful()) {
            zs1 logger = (zs1) task.getResult();
            byte[] d = ((u8_2) CTViewHolder.g()).d();

            try {
                if (logger.b) {
                    logger.a.p0(d);
                    logger.a.a0(0);
                    logger.a.u(this.hour);
                    logger.a.W();
                    logger.a.e();
                }
            } catch (RemoteException remoteException) {
                Log.d("GASS", "Clearcut log failed", remoteException);
            }
            // TRUE is returned once the task succeeded, even if logging was skipped or failed;
            // FALSE only when the task failed.
            return Boolean.TRUE;
        }
        return valueOf;
    }

    public final void clear2() {
        ((HashMap) this.store).clear();
    }

    public final void removeKeys(String... allKeys) {
        for (String key : allKeys) {
            ((HashMap) this.store).remove(key);
        }
    }

    @Override
    public final void e(Object target) {
        ((ll2) target).f(this.hour);
    }
}
