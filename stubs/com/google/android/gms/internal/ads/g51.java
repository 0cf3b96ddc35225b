package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/*
 * Stand-in for an ad-library internal (the ad library is not served here): a controller that
 * collects one ad signal. a is the future of the signal, b tells whether collecting has started,
 * g is the executor that times the wait, h the listener given at the start. Only the members the
 * ad branch of app.hash.HashManager uses are here. No ad service stands behind it, so starting
 * (b()) ends the signal at once with an error; nothing in the app creates one.
 */
public class g51 {
    private final SettableFuture<Object> signal = SettableFuture.create();
    public final w02 a = new t42.ListenableW02(signal);
    public boolean b;
    public final ScheduledExecutorService g = Executors.newSingleThreadScheduledExecutor();
    public j40 h;

    public void b() {
        signal.setException(new IllegalStateException("No ad service is available to collect the signal."));
    }
}
