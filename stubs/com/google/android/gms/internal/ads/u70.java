package com.google.android.gms.internal.ads;

/*
 * Stand-in for an internal callback type of the Google Mobile Ads SDK (obfuscated name, no public
 * API; the SDK is an ad service and is not rebuilt here). app.player.CloudSourceLoader, which R8
 * merged with an ad-library lambda, implements it; nothing in the app calls it. Only the member
 * that class overrides is declared.
 */
public interface u70 {

    void b(bf0 extras);
}
