package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API;
 * the SDK is an ad service and is not rebuilt here). The ads SDK's copy of ExoPlayer's section reader,
 * which hands whole table sections to a table reader. The program-association-table reader
 * merged into app.transfer.UploadFilter registers one per program with the extractor.
 */
public final class p5_2 {

    public final u5_2 reader;

    public p5_2(u5_2 reader) {
        this.reader = reader;
    }
}
