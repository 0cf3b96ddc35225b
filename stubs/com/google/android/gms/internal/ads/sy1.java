package com.google.android.gms.internal.ads;

import java.util.SortedSet;

/*
 * Stand-in for the filtered sorted-set view of the Guava copy inside the Google Mobile Ads SDK
 * (obfuscated name; the SDK is an ad service and is not rebuilt here). w2_2.wrapSet in
 * com.google.android.gms.internal.auth builds it from (sorted set, predicate) and treats it as the
 * filtered set ry1; only the constructor is declared. Iteration keeps the order of the sorted set.
 */
public final class sy1 extends ry1 {

    public sy1(SortedSet unfiltered, hv1 predicate) {
        super(unfiltered, predicate);
    }
}
