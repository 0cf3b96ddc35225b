package remoteconfig;

import android.content.Context;

/*
 * Stand-in for Firebase Remote Config's component (Remote Config is not served here; see
 * RemoteConfig): it makes the default RemoteConfig of the application once and hands it out.
 */
public final class ConfigComponent {
    public final Context context;
    private RemoteConfig defaultConfig;

    public ConfigComponent(Context context) {
        this.context = context;
    }

    public synchronized RemoteConfig getDefault() {
        if (defaultConfig == null) {
            defaultConfig = new RemoteConfig(context);
        }
        return defaultConfig;
    }
}
