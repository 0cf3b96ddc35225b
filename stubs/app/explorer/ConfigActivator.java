package app.explorer;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import remoteconfig.RemoteConfig;

/*
 * Stand-in for Firebase Remote Config's activate step of fetch-and-activate (part of the Remote
 * Config replacement; see remoteconfig.RemoteConfig): after a successful fetch, activates the
 * fetched values.
 */
public final class ConfigActivator implements SuccessContinuation<Object, Boolean> {
    public final RemoteConfig config;

    public ConfigActivator(RemoteConfig config) {
        this.config = config;
    }

    @Override
    public Task<Boolean> then(Object fetched) {
        return config.activate();
    }
}
