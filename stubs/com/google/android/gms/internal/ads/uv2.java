package com.google.android.gms.internal.ads;

/*
 * Stand-in for the sample-number holder of the FLAC frame reader in the ExoPlayer copy inside the
 * Google Mobile Ads SDK (obfuscated name; the SDK is an ad service and is not rebuilt here). The
 * FLAC frame-header check in com.google.android.gms.internal.auth.w2_2 writes the first sample
 * number of the frame into a; only that field is declared.
 */
public final class uv2 {

    public long a;
}
