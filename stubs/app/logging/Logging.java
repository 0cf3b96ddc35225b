package app.logging;

import android.util.Log;

/*
 * Stand-in for the datatransport logger (Logging in transport-runtime) under the name the app's
 * R8-merged MultiTaskHandler uses: the real logger's tag helper is private. Only the members that
 * class calls are here.
 */
public final class Logging {
    /** The log tag of a component. */
    public static String getTag(String name) {
        return name;
    }

    public static void error(String name, String message, Throwable error) {
        String tag = getTag(name);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, error);
        }
    }

    /** Logs value through format (one %s) at debug level. */
    public static void debug(Object value, String name, String format) {
        String tag = getTag(name);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, value));
        }
    }
}
