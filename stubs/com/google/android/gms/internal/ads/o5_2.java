package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API;
 * the SDK is an ad service and is not rebuilt here). The ads SDK's copy of ExoPlayer's table-section reader:
 * c is told the timestamp adjuster, the extractor output and the track ids, b gets one table
 * section. app.transfer.UploadFilter implements it; nothing in the app calls it.
 */
public interface o5_2 {

    void c(d81 timestampAdjuster, qv2 output, y5_2 idGenerator);

    void b(x31 sectionData);
}
