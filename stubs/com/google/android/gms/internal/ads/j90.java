package com.google.android.gms.internal.ads;

import android.util.Log;

/*
 * Stand-in for the ad library's client log helper (the ad library is not served here), used by
 * the ad branches merged into app.task2 runnables and other merged library code. Messages go to
 * android.util.Log under the tag "Ads".
 */
public final class j90 {
    private static final String TAG = "Ads";

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void d(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void g(String message) {
        Log.w(TAG, message);
    }

    public static void h(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void i(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
