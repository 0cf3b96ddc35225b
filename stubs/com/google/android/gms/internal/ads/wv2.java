package com.google.android.gms.internal.ads;

/*
 * Stand-in for the FLAC stream-info holder of the ExoPlayer copy inside the Google Mobile Ads SDK
 * (obfuscated name; the SDK is an ad service and is not rebuilt here). Its one caller, the FLAC
 * frame-header check in com.google.android.gms.internal.auth.w2_2, reads the five fields below;
 * only those are declared.
 */
public final class wv2 {

    /** Largest block size of the stream, in samples. */
    public final int b;
    /** Sample rate in Hz. */
    public final int e;
    /** The frame-header code (1 to 11) that stands for this sample rate, or 0 if none does. */
    public final int f;
    /** Number of channels. */
    public final int g;
    /** The frame-header code (1 to 7) that stands for this sample size, or 0 if none does. */
    public final int i;

    public wv2(int maxBlockSizeSamples, int sampleRate, int sampleRateCode, int channels, int sampleSizeCode) {
        this.b = maxBlockSizeSamples;
        this.e = sampleRate;
        this.f = sampleRateCode;
        this.g = channels;
        this.i = sampleSizeCode;
    }
}
