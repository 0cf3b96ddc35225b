package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * O(target): runs the target's pending work.
 */
public abstract class he0 {
    public abstract void runPending();

    public static void O(he0 target) {
        target.runPending();
    }
}
