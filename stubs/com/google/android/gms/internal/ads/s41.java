package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal (the ad library is not served here): the owner of the
 * signal controller c that the ad branch of app.hash.HashManager starts. Nothing in the app
 * creates one.
 */
public class s41 {
    public final g51 c = new g51();
}
