package remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import app.abtesting.AbTesting;
import app.configstore.ConfigCacheClient;
import app.configstore.ConfigContainer;
import concurrent.DirectExecutor;

/*
 * Small working replacement for Firebase Remote Config (FirebaseRemoteConfig), which is not
 * served here. A fetch reads the values from a local JSON file instead of the Firebase server:
 * the file is named by the Java system property "lorrivel.remoteconfig.file" (see
 * ConfigFetchHandler.SOURCE_PROPERTY) and holds one JSON object whose members are the config
 * keys and values. There are no built-in values: with no file, a fetch fails and nothing is
 * activated. activate() makes the last fetched values the active ones, which getAll() returns.
 * The work runs on the calling thread (executor is a direct executor). There is no A/B testing
 * service: abTesting stays null unless a caller sets one.
 */
public final class RemoteConfig {
    public final Context context;
    public final Executor executor = DirectExecutor.INSTANCE;
    public final ConfigFetchHandler fetchHandler;
    public final ConfigCacheClient activatedConfigs = new ConfigCacheClient();
    public AbTesting abTesting;

    public RemoteConfig(Context context) {
        this.context = context;
        this.fetchHandler = new ConfigFetchHandler(context);
    }

    /**
     * Makes the fetched values active when they are newer than the active ones. The task's value
     * tells whether anything was activated.
     */
    public synchronized Task<Boolean> activate() {
        ConfigContainer fetched = (ConfigContainer) fetchHandler.e.b().getResult();
        ConfigContainer active = (ConfigContainer) activatedConfigs.b().getResult();
        if (fetched == null || (active != null && fetched.fetchTime <= active.fetchTime)) {
            return Tasks.forResult(false);
        }
        activatedConfigs.put(fetched);
        return Tasks.forResult(true);
    }

    /** Every active value by key; empty before the first activation. */
    public synchronized Map<String, RemoteValue> getAll() {
        HashMap<String, RemoteValue> values = new HashMap<>();
        ConfigContainer active = (ConfigContainer) activatedConfigs.b().getResult();
        if (active != null) {
            Iterator<String> keys = active.configs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, new RemoteValue(active.configs.optString(key)));
            }
        }
        return values;
    }

    /** Each experiment object of the array as a map of its members, as strings. */
    public static List<Map<String, String>> toExperimentInfoMaps(JSONArray experiments) throws JSONException {
        ArrayList<Map<String, String>> maps = new ArrayList<>();
        for (int i = 0; i < experiments.length(); i++) {
            JSONObject experiment = experiments.getJSONObject(i);
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = experiment.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, experiment.getString(key));
            }
            maps.add(map);
        }
        return maps;
    }
}
