package com.google.android.gms.internal.ads;

import adclient.AdRequestParams;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * d: the listener that is told of an ad error.
 */
public final class ck1 {
    public final ErrorListener d;

    public ck1(ErrorListener listener) {
        this.d = listener;
    }

    public interface ErrorListener {
        void g(AdRequestParams error);
    }
}
