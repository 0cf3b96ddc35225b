package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/*
 * Stand-in for an ad-library internal (the ad library is not served here): a future of a value
 * the ad code is waiting for (o50.b() gives one; app.xml.XmlUtils.notifyWithString takes one).
 * Nothing in the app creates one.
 */
public interface w02 extends Future<Object> {
    /**
     * Runs listener on executor once the future is done (the SDK future's addListener); used by
     * app.hash.HashManager.
     */
    void c(Runnable listener, Executor executor);
}
