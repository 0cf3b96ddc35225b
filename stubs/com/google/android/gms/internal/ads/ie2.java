package com.google.android.gms.internal.ads;

import java.io.IOException;

/*
 * Stand-in for the "invalid protocol buffer" exception of the protobuf copy inside the Google
 * Mobile Ads SDK (obfuscated name; the SDK is an ad service and is not rebuilt here). Its one
 * caller, the UTF-8 decoding helpers of app.xml.XmlUtils, throws the exception that b() makes
 * when the bytes are not valid UTF-8; only that member is declared.
 */
public class ie2 extends IOException {

    public ie2(String message) {
        super(message);
    }

    /** The exception for bytes that are not valid UTF-8. */
    public static ie2 b() {
        return new ie2("Protocol message had invalid UTF-8.");
    }
}
