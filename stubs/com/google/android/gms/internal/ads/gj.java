package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API;
 * the SDK is an ad service and is not rebuilt here). This is a data source of the ads SDK. It is the type fj.a returns,
 * which app.transfer.UploadFilter implements or passes on; the app calls no member of it.
 */
public interface gj {
}
