package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API;
 * the SDK is an ad service and is not rebuilt here). It holds a static setting of the SDK's caching data
 * sources; app.transfer.UploadFilter reads J and does not use the value, so only that member is
 * declared, with no value set.
 */
public final class vb0 {

    public static int J;
}
