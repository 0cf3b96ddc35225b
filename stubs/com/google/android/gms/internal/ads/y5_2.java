package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API;
 * the SDK is an ad service and is not rebuilt here). This is the track-id generator of the ads SDK's copy of ExoPlayer. It is a parameter type of o5_2.c,
 * which app.transfer.UploadFilter implements or passes on; the app calls no member of it.
 */
public interface y5_2 {
}
