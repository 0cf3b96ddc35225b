package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API; the
 * SDK is an ad service and is not rebuilt here). The ad-library halves of CloudSourceLoader,
 * HashManager, TimedCache and UploadFilter cast su0.e's argument to it; only TimedCache calls a
 * member on it, declared here.
 */
public interface ll2 {

    void f(int value);
}
