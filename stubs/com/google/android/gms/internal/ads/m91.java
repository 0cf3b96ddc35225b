package com.google.android.gms.internal.ads;

/*
 * Stand-in for a utility class of the ExoPlayer copy inside the Google Mobile Ads SDK (obfuscated
 * name; the SDK is an ad service and is not rebuilt here). Its one caller, the FLAC frame-header
 * check in com.google.android.gms.internal.auth.w2_2, reads l as the CRC-8 lookup table; only that
 * member is declared.
 */
public final class m91 {

    /**
     * CRC-8 table for the polynomial x^8 + x^2 + x + 1 (0x07), most significant bit first, as FLAC
     * frame headers use: crc = l[crc ^ nextByte].
     */
    public static final int[] l = new int[256];

    static {
        for (int value = 0; value < 256; value++) {
            int crc = value;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
            l[value] = crc;
        }
    }
}
