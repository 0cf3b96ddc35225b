package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * An ad failure carrying its error code.
 */
public final class s21 extends Exception {
    public final int code;

    public s21(int code) {
        super("Ad error code " + code);
        this.code = code;
    }
}
