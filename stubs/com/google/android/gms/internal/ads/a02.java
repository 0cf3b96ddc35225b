package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal (the ad library is not served here): a job that starts
 * asynchronous work and returns its future (the SDK's async callable). app.hash.HashManager,
 * merged with such a job by R8, implements it; nothing in the app calls it.
 */
public interface a02 {
    w02 a_6();
}
