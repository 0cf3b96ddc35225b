package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * a(context): the error reporter for a context; n: reports an error raised at a named place
 * (here to android.util.Log).
 */
public final class b40 {
    public final Context context;

    private b40(Context context) {
        this.context = context;
    }

    public static b40 a(Context context) {
        return new b40(context);
    }

    public void n(String place, Throwable error) {
        Log.e("Ads", "Error in " + place, error);
    }
}
