package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * destroy: releases the object; M0: registers a named message handler.
 */
public interface td0 {
    void destroy();

    void M0(String name, nw handler);
}
