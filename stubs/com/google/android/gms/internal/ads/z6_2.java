package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * o: the object it wraps (an o50 in that branch).
 */
public final class z6_2 {
    public final Object o;

    public z6_2(Object o) {
        this.o = o;
    }
}
