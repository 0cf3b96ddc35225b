package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * Runs event kind on its pj1 target (pj1.F4).
 */
public final class oa0 implements Runnable {
    public final int kind;
    public final pj1 target;

    public oa0(int kind, pj1 target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        target.F4(kind);
    }
}
