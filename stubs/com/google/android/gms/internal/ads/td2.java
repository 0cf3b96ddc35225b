package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API; the
 * SDK is an ad service and is not rebuilt here). The ad-library half of app.files.TimedCache (a
 * clearcut-log continuation R8 merged into it) reads the event it holds; only that member is
 * declared.
 */
public interface td2 {

    Object g();
}
