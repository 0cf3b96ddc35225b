package app.billingutil;

import android.os.Bundle;
import android.util.Log;

/*
 * Stand-in for the billing library's internal logger and response-bundle reader, part of the
 * Play Billing client stand-in (see app.task2.BillingClient). Messages go to android.util.Log
 * when their priority is at least level. Response bundles carry the code under "RESPONSE_CODE"
 * and the message under "DEBUG_MESSAGE".
 */
public final class BillingLog {
    /** Lowest android.util.Log priority written. */
    public static int level = Log.VERBOSE;

    public static void verbose(String tag, String message) {
        if (level <= Log.VERBOSE) {
            Log.v(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (level <= Log.WARN) {
            Log.w(tag, message);
        }
    }

    public static void warnWithError(String tag, String message, Throwable error) {
        if (level <= Log.WARN) {
            Log.w(tag, message, error);
        }
    }

    /** The response code in bundle; a missing bundle is an error (6), a missing code is OK (0). */
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            warn(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            verbose(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        warn(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /** The debug message in bundle, or "" when there is none. */
    public static String getDebugMessage(Bundle bundle, String tag) {
        if (bundle == null) {
            warn(tag, "Unexpected null bundle received!");
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        if (message == null) {
            return "";
        }
        if (message instanceof String) {
            return (String) message;
        }
        warn(tag, "Unexpected type for debug message: " + message.getClass().getName());
        return "";
    }
}
