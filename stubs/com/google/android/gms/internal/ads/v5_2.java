package com.google.android.gms.internal.ads;

import android.util.SparseArray;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API;
 * the SDK is an ad service and is not rebuilt here). The ads SDK's copy of ExoPlayer's transport-stream
 * extractor. The program-association-table reader merged into app.transfer.UploadFilter only
 * reads and changes its payload readers by packet id, so only that member is declared.
 */
public class v5_2 {

    /** The payload readers by packet id. */
    public final SparseArray<Object> e = new SparseArray<>();
}
