package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API;
 * the SDK is an ad service and is not rebuilt here). The ads SDK's copy of ExoPlayer's bit reader.
 * Its one user, the program-association-table reader merged into app.transfer.UploadFilter,
 * builds it over a 4-byte scratch array, moves to a bit position, and reads or skips bits, most
 * significant bit first; only those members are declared.
 */
public final class d31 {

    /** The bytes read. */
    public byte[] a;
    /** How many bytes of a may be read. */
    public final int limit;
    /** The position of the next bit to read, counted from the start of a. */
    public int position;

    public d31(int limit, byte[] data) {
        this.limit = limit;
        this.a = data;
    }

    /** Moves to the given bit position. */
    public void c(int bitPosition) {
        position = bitPosition;
    }

    /** Moves past count bits. */
    public void e(int count) {
        position += count;
    }

    /** Reads count bits (up to 32), most significant first, as an unsigned value. */
    public int a(int count) {
        if (position + count > limit * 8) {
            throw new IllegalStateException("Reading past the end: " + (position + count) + " bits of " + limit * 8);
        }
        int value = 0;
        for (int index = 0; index < count; index++) {
            int bit = (a[position >> 3] >> (7 - (position & 7))) & 1;
            value = (value << 1) | bit;
            position++;
        }
        return value;
    }
}
