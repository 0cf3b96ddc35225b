package remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

/*
 * Stand-in for Firebase Remote Config's settings and their Builder (part of the Remote Config
 * replacement; see RemoteConfig): the minimum time between two fetches, in seconds.
 */
public final class ConfigSettings {
    public final long minimumFetchInterval;

    public ConfigSettings(Builder builder) {
        this.minimumFetchInterval = builder.fetchInterval;
    }

    public static final class Builder {
        public long fetchInterval = ConfigFetchHandler.i;
    }
}
