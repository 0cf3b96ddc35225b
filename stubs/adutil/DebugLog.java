package adutil;

import android.util.Log;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * Verbose logging to android.util.Log under the tag "Ads", when that level is enabled.
 */
public final class DebugLog {
    public static boolean isVerbose() {
        return Log.isLoggable("Ads", Log.VERBOSE);
    }

    public static void verbose(String message) {
        if (isVerbose()) {
            Log.v("Ads", message);
        }
    }
}
