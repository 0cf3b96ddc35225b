package adclient;

import com.google.android.gms.internal.ads.cq;
import com.google.android.gms.internal.ads.eq;
import com.google.android.gms.internal.ads.gq;

import java.util.HashMap;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * The ad flags: flags.get(flag) gives the value set for a flag, else its default. No flag
 * service stands behind this, so only values put here count.
 */
public final class SettingsHolder {
    public static final SettingsHolder instance = new SettingsHolder();

    public final Flags flags = new Flags();

    public static final class Flags {
        private final HashMap<Object, Object> values = new HashMap<>();

        public synchronized Object get(Object flag) {
            if (values.containsKey(flag)) {
                return values.get(flag);
            }
            if (flag instanceof gq) {
                return ((gq) flag).defaultValue;
            }
            if (flag instanceof cq) {
                return ((cq) flag).defaultValue;
            }
            if (flag instanceof eq) {
                return ((eq) flag).defaultValue;
            }
            throw new IllegalArgumentException("Unknown flag: " + flag);
        }

        public synchronized void put(Object flag, Object value) {
            values.put(flag, value);
        }
    }
}
