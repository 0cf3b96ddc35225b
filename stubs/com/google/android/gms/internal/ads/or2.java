package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * m: switches the renderer; A and f: references that branch clears.
 */
public abstract class or2 {
    public Object A;
    public Object f;

    public abstract void m(boolean reset);
}
