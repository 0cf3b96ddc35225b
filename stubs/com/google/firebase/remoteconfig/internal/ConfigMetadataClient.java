package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

/*
 * Stand-in for Firebase Remote Config's fetch metadata (part of the Remote Config replacement;
 * see remoteconfig.RemoteConfig): a is where it is kept, b the lock writers hold. Keys:
 * minimum_fetch_interval_in_seconds, last_fetch_status (-1 success, 1 failure, 2 throttled) and
 * last_fetch_time_in_millis. c() records a failed fetch, d() a throttled one.
 */
public final class ConfigMetadataClient {
    public final SharedPreferences a;
    public final Object b = new Object();

    public ConfigMetadataClient(SharedPreferences preferences) {
        this.a = preferences;
    }

    public void c() {
        synchronized (b) {
            a.edit().putInt("last_fetch_status", 1).commit();
        }
    }

    public void d() {
        synchronized (b) {
            a.edit().putInt("last_fetch_status", 2).commit();
        }
    }
}
