package com.google.android.gms.internal.ads;

/*
 * Stand-in for a queue entry of the Google Mobile Ads SDK's text shingling (obfuscated name; the
 * SDK is an ad service and is not rebuilt here). Its one caller, w2_2.offerTopN in
 * com.google.android.gms.internal.auth, builds it from (frequency, hash, word), reads c and a, and
 * asks a queue whether an equal entry is already there; only those members are declared.
 */
public final class tl {

    /** The shingle hash. */
    public final long a;
    /** The shingle text. */
    public final String b;
    /** How often the shingle occurs. */
    public final int c;

    public tl(int frequency, long hash, String word) {
        this.c = frequency;
        this.a = hash;
        this.b = word;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof tl)) {
            return false;
        }
        tl entry = (tl) other;
        return a == entry.a && c == entry.c && (b == null ? entry.b == null : b.equals(entry.b));
    }

    @Override
    public int hashCode() {
        return (Long.hashCode(a) * 31 + c) * 31 + (b == null ? 0 : b.hashCode());
    }
}
