package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API; the
 * SDK is an ad service and is not rebuilt here). The ad-library half of app.files.TimedCache casts
 * its store to it and reads it as a td2 holding one log event.
 */
public class p8_2 implements td2 {
    public final u8_2 event;

    public p8_2(u8_2 event) {
        this.event = event;
    }

    @Override
    public Object g() {
        return event;
    }
}
