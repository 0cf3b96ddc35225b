package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * B: its renderers; u: its output (an sp2 in that branch).
 */
public final class fr2 implements tt2 {
    public final Iterable<or2> B;
    public final Object u;

    public fr2(Iterable<or2> renderers, Object output) {
        this.B = renderers;
        this.u = output;
    }
}
