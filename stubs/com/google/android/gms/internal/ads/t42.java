package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.JdkFutureAdapters;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*
 * Stand-in for the futures helper of the Guava copy inside the Google Mobile Ads SDK (obfuscated
 * name; the SDK is an ad service and is not rebuilt here). Its caller, app.xml.XmlUtils
 * .notifyWithString, attaches a callback to a future with J; only that member is declared. The
 * work is done by the real Guava: the plain future is watched on Guava's adapter thread, and once
 * it completes the callback runs on the given executor.
 */
public final class t42 {

    public static void J(w02 future, FutureCallback<Object> callback, Executor executor) {
        Futures.addCallback(JdkFutureAdapters.listenInPoolThread(future), callback, executor);
    }

    /**
     * The SDK's withTimeout, used by app.hash.HashManager: a future with the value of future that
     * fails with a TimeoutException when future is not done after the given time, scheduled on
     * executor. Done by Guava's Futures.withTimeout.
     */
    public static w02 G(w02 future, long time, TimeUnit unit, ScheduledExecutorService executor) {
        return new ListenableW02(Futures.withTimeout(JdkFutureAdapters.listenInPoolThread(future), time, unit, executor));
    }

    /**
     * A w02 over a Guava future; c is its addListener.
     */
    public static final class ListenableW02 extends ForwardingListenableFuture.SimpleForwardingListenableFuture<Object> implements w02 {
        public ListenableW02(ListenableFuture<Object> delegate) {
            super(delegate);
        }

        @Override
        public void c(Runnable listener, Executor executor) {
            addListener(listener, executor);
        }
    }
}
