package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * l: told of a failure; f: told of the result.
 */
public interface o02 {
    void l(Throwable error);

    void f(Object target);
}
