package com.google.android.gms.internal.ads;

import android.os.Bundle;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API; the
 * SDK is an ad service and is not rebuilt here). It is the parameter of u70.b, which
 * app.player.CloudSourceLoader implements and nothing in the app calls. Only the member that code
 * calls is declared.
 */
public interface bf0 {

    void A3(Bundle bundle, String key, String value);
}
