package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal type (the ad library is not served here): the listener the
 * ad branch of app.hash.HashManager stores in g51.h. No member of it is used, and nothing in the
 * app creates one.
 */
public class j40 {
}
