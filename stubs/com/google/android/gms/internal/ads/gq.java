package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * A text flag with its key and the value used while nothing else is set.
 */
public final class gq {
    public final String key;
    public final String defaultValue;

    public gq(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
