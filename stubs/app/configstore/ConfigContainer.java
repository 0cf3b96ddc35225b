package app.configstore;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Stand-in for Firebase Remote Config's container of fetched values (part of the Remote Config
 * replacement; see remoteconfig.RemoteConfig): the values as read and when they were fetched.
 * The local source file holds only key/value pairs, so its A/B experiment list is empty.
 */
public final class ConfigContainer {
    public final JSONObject configs;
    public final long fetchTime;
    public final JSONArray abtExperiments = new JSONArray();

    public ConfigContainer(JSONObject configs, long fetchTime) {
        this.configs = configs;
        this.fetchTime = fetchTime;
    }
}
