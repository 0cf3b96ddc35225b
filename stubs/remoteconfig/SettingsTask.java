package remoteconfig;

import java.util.concurrent.Callable;

/*
 * Stand-in for Firebase Remote Config's set-settings step (part of the Remote Config
 * replacement; see RemoteConfig): stores the settings' minimum fetch interval in the fetch
 * metadata, where the next fetch reads it.
 */
public final class SettingsTask implements Callable<Void> {
    public final RemoteConfig config;
    public final ConfigSettings settings;

    public SettingsTask(RemoteConfig config, ConfigSettings settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        synchronized (config.fetchHandler.g.b) {
            config.fetchHandler.g.a.edit().putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchInterval).commit();
        }
        return null;
    }
}
