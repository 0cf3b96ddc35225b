package app.configstore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/*
 * Stand-in for Firebase Remote Config's cache of one set of values (part of the Remote Config
 * replacement; see remoteconfig.RemoteConfig), kept in memory: b() gives a finished task with the
 * container last put, or null before the first put.
 */
public final class ConfigCacheClient {
    public Task<ConfigContainer> cachedContainerTask = Tasks.forResult(null);

    public synchronized Task<ConfigContainer> b() {
        return cachedContainerTask;
    }

    public synchronized void put(ConfigContainer container) {
        cachedContainerTask = Tasks.forResult(container);
    }
}
