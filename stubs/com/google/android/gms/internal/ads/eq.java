package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal (the ad library is not served here): a number flag with its
 * key and the value used while nothing else is set (nq.M8, read by the ad branch of
 * app.hash.HashManager through adclient.SettingsHolder). Nothing in the app creates one.
 */
public final class eq {
    public final String key;
    public final long defaultValue;

    public eq(String key, long defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
