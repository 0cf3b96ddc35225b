package com.google.android.gms.internal.ads;

/*
 * Stand-in for the byte-array reader of the ExoPlayer copy inside the Google Mobile Ads SDK
 * (obfuscated name; the SDK is an ad service and is not rebuilt here). Its callers, the FLAC
 * frame-header check in com.google.android.gms.internal.auth.w2_2 and app.transfer.UploadFilter,
 * read big-endian values from a at position b up to limit c; only the members they use are
 * declared.
 */
public final class x31 {

    /** The bytes read. */
    public byte[] a;
    /** Index of the next byte to read. */
    public int b;
    /** Index one past the last readable byte. */
    public int c;

    public x31(byte[] data) {
        this.a = data;
        this.c = data.length;
    }

    /** Copies length bytes into destination at offset and moves past them. */
    public void a(byte[] destination, int offset, int length) {
        System.arraycopy(a, b, destination, offset, length);
        b += length;
    }

    /** Moves past count bytes. */
    public void f(int count) {
        b += count;
    }

    /** Reads one byte as a value from 0 to 255. */
    public int m() {
        return a[b++] & 0xFF;
    }

    /** Reads two bytes, most significant first, as a value from 0 to 65535. */
    public int p() {
        int high = m();
        return (high << 8) | m();
    }

    /** Reads four bytes, most significant first, as a value from 0 to 2^32 - 1. */
    public long t() {
        long value = 0;
        for (int index = 0; index < 4; index++) {
            value = (value << 8) | m();
        }
        return value;
    }

    /**
     * Reads a number in the UTF-8-like coding FLAC frame headers use: the count of leading 1 bits
     * of the first byte gives the length (none for a one-byte number, 2 to 7 otherwise), and each
     * following byte adds six bits and must have the form 10xxxxxx. A malformed number throws
     * NumberFormatException and leaves the position where it was.
     */
    public long v() {
        int first = a[b] & 0xFF;
        int length = 0;
        long value = first;
        for (int bit = 7; bit >= 0; bit--) {
            if ((first & (1 << bit)) == 0) {
                if (bit == 7) {
                    length = 1;
                } else if (bit < 6) {
                    length = 7 - bit;
                    value = first & ((1 << bit) - 1);
                }
                break;
            }
        }
        if (length == 0) {
            throw new NumberFormatException("Invalid coded number, first byte: " + first);
        }
        for (int index = 1; index < length; index++) {
            int next = a[b + index] & 0xFF;
            if ((next & 0xC0) != 0x80) {
                throw new NumberFormatException("Invalid coded number, continuation byte: " + next);
            }
            value = (value << 6) | (next & 0x3F);
        }
        b += length;
        return value;
    }
}
