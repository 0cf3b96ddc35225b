package app.configstore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/*
 * Stand-in for Firebase Remote Config's cache of one set of values (part of the Remote Config
 * replacement; see remoteconfig.RemoteConfig), kept in memory: b() gives a finished task with the
 * container last put, or null before the first put. storageClient keeps the container last put
 * (the place the real client writes its file) until it is cleared.
 */
public final class ConfigCacheClient {
    public Task<ConfigContainer> cachedContainerTask = Tasks.forResult(null);
    public final StorageClient storageClient = new StorageClient();

    /** The stored copy of the values. */
    public static final class StorageClient {
        public ConfigContainer stored;

        public synchronized void clear() {
            stored = null;
        }
    }

    public synchronized Task<ConfigContainer> b() {
        return cachedContainerTask;
    }

    public synchronized void put(ConfigContainer container) {
        cachedContainerTask = Tasks.forResult(container);
        synchronized (storageClient) {
            storageClient.stored = container;
        }
    }
}
