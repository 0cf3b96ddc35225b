package com.google.android.gms.internal.ads;

import adclient.AdRequestParams;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * d: makes the ad error with the given code, detail and cause.
 */
public final class vm1 {
    public static AdRequestParams d(int code, Object detail, Object cause) {
        return new AdRequestParams(code, detail, cause);
    }
}
