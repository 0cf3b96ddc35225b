package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API; the
 * SDK is an ad service and is not rebuilt here): a log event whose serialized bytes the ad-library
 * half of app.files.TimedCache hands to the clearcut logger.
 */
public class u8_2 {
    public final byte[] bytes;

    public u8_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] d() {
        return bytes;
    }
}
