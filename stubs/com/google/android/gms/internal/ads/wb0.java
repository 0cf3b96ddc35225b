package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API;
 * the SDK is an ad service and is not rebuilt here). A data source that serves the first length bytes from a
 * byte-array source and the rest from an upstream source. app.transfer.UploadFilter builds one;
 * only the constructor is used.
 */
public final class wb0 implements gj {

    public final ej head;
    public final int length;
    public final gj upstream;

    public wb0(ej head, int length, gj upstream) {
        this.head = head;
        this.length = length;
        this.upstream = upstream;
    }
}
