package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API;
 * the SDK is an ad service and is not rebuilt here). A data-source factory: a() builds a data source.
 * app.transfer.UploadFilter implements it; only that member is declared.
 */
public interface fj {

    gj a();
}
