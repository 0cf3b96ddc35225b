package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * o: the executor its steps run on; step(kind): one of its steps (adview.ExecutorTask runs it).
 */
public abstract class bj0 {
    public final Executor o;

    public bj0(Executor executor) {
        this.o = executor;
    }

    public abstract void step(int kind);
}
