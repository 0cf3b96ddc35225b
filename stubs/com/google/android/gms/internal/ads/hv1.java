package com.google.android.gms.internal.ads;

/*
 * Stand-in for the predicate type of the Guava copy inside the Google Mobile Ads SDK (obfuscated
 * name; the SDK is an ad service and is not rebuilt here). com.google.android.gms.internal.auth.w2_2
 * passes predicates to the filtered sets ry1 and sy1 and combines them with iv1, which test
 * elements with apply.
 */
public interface hv1 {

    boolean apply(Object input);
}
