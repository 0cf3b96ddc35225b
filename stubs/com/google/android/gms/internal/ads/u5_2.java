package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API;
 * the SDK is an ad service and is not rebuilt here). The ads SDK's copy of ExoPlayer's program-map-table
 * reader. The program-association-table reader merged into app.transfer.UploadFilter builds one
 * for each program it finds, for the extractor and the packet id of the program's map table.
 */
public final class u5_2 {

    public final v5_2 extractor;
    public final int pid;

    public u5_2(v5_2 extractor, int pid) {
        this.extractor = extractor;
        this.pid = pid;
    }
}
