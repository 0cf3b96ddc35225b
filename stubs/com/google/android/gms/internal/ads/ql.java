package com.google.android.gms.internal.ads;

/*
 * Stand-in for the token hash of the Google Mobile Ads SDK's text shingling (obfuscated name; the
 * SDK is an ad service and is not rebuilt here). Its one caller, w2_2.hashStrings in
 * com.google.android.gms.internal.auth, hashes each token with a(String); only that member is
 * declared. The SDK's own hash function is not available, so String.hashCode stands in for it.
 */
public final class ql {

    public static int a(String token) {
        return token.hashCode();
    }
}
