package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

/*
 * Stand-in for the executor holder of the Google Mobile Ads SDK (obfuscated name; the SDK is an ad
 * service and is not rebuilt here). Its caller, app.xml.XmlUtils.notifyWithString, hands f to t42.J
 * as the executor of a future's callback; only that member is declared. Here f runs each task at
 * once on the thread that hands it over (Guava's direct executor).
 */
public final class u90 {

    public static final Executor f = MoreExecutors.directExecutor();
}
