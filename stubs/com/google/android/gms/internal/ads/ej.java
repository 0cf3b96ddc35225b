package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API;
 * the SDK is an ad service and is not rebuilt here). A data source over a byte array. app.transfer.UploadFilter
 * builds one over its bytes; only the constructor is used.
 */
public final class ej implements gj {

    public final byte[] data;

    public ej(byte[] data) {
        this.data = data;
    }
}
