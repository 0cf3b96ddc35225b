package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import app.adinit.AdContent;
import app.adinit.AdListener;

/*
 * Stand-in for the ad library's MobileAds (the ad service is not available here). a(context,
 * listener) is its initialisation: there are no ad networks behind this stand-in, so the status
 * handed to the listener (on the main thread, as the library does) lists no adapters.
 */
public final class MobileAds {
    public static void a(Context context, AdListener listener) {
        AdContent status = new AdContent(new HashMap<>());
        new Handler(Looper.getMainLooper()).post(() -> listener.setAd(status));
    }
}
