package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * F4(event): handles an event; n_2.a(): the executor to hand it to off the main thread (oa0
 * carries it there).
 */
public abstract class pj1 {
    public ExecutorSource n_2;

    public abstract void F4(int event);

    public interface ExecutorSource {
        Executor a();
    }
}
