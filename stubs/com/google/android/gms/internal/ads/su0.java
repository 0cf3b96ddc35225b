package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal callback type of the Google Mobile Ads SDK (obfuscated name, no public
 * API; the SDK is an ad service and is not rebuilt here). The app's classes that R8 merged with
 * ad-library lambdas (CloudSourceLoader, HashManager, TimedCache, UploadFilter) implement it;
 * nothing in the app calls it. Only the member those classes override is declared.
 */
public interface su0 {

    void e(Object value);
}
