package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * The flags that branch reads: N3 the in-app preview address (none set), C7 whether linking
 * state is recorded (off).
 */
public final class nq {
    public static final gq N3 = new gq("in_app_preview_url", "");
    public static final cq C7 = new cq("in_app_preview_record_link", false);
    // Read by the ad branch of app.hash.HashManager: how long (ms) its signal future may take.
    public static final eq M8 = new eq("signal_collection_timeout_ms", 1000L);
}
