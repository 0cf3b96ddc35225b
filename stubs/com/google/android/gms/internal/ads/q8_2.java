package com.google.android.gms.internal.ads;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/*
 * Stand-in for Firebase Remote Config's fetch-result step (named q8_2 in the app's code; part of
 * the Remote Config replacement, see remoteconfig.RemoteConfig): once a fetch succeeded it
 * passes on an empty result, so the next step only learns that the fetch succeeded.
 */
public final class q8_2 implements SuccessContinuation<Object, Object> {
    @Override
    public Task<Object> then(Object fetched) {
        return Tasks.forResult(null);
    }
}
