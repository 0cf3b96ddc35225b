/*
 * Wraps one private preferences file with a lower-cased name, storing every value as a string with
 * synchronous commit(); getBoolean and putValue lower-case keys, getAll returns keys as stored.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ApplySharedPref")
public class Prefs {

    public final SharedPreferences store;

    public Prefs(Context context, String prefsName) {
        store = context.getSharedPreferences(prefsName.toLowerCase(), Context.MODE_PRIVATE);
    }

    public final boolean getBoolean(String key) {
        // A missing key yields "false", and any string but "true" in any case parses to false.
        return Boolean.parseBoolean(store.getString(key.toLowerCase(), String.valueOf(false)));
    }

    public final HashMap<String, String> getAll() {
        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet())
            map.put(entry.getKey(), entry.getValue().toString());
        return map;
    }

    public final void putValue(Object object, String key) {
        store.edit().putString(key.toLowerCase(), String.valueOf(object)).commit();
    }
}
