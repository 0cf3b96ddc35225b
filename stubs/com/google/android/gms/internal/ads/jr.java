package com.google.android.gms.internal.ads;

/*
 * Stand-in for a configuration value holder of the Google Mobile Ads SDK (obfuscated name; the SDK
 * is an ad service and is not rebuilt here). Its one caller, app.xml.XmlUtils.addNonEmptyString,
 * reads the current value with d(); only that member is declared.
 */
public interface jr {

    /** The current value. */
    Object d();
}
