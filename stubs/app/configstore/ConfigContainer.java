package app.configstore;

import org.json.JSONObject;

/*
 * Stand-in for Firebase Remote Config's container of fetched values (part of the Remote Config
 * replacement; see remoteconfig.RemoteConfig): the values as read and when they were fetched.
 */
public final class ConfigContainer {
    public final JSONObject configs;
    public final long fetchTime;

    public ConfigContainer(JSONObject configs, long fetchTime) {
        this.configs = configs;
        this.fetchTime = fetchTime;
    }
}
