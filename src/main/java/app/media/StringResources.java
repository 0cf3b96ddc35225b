/*
 * Keeps display strings in a map, filled either from every remote config value or from a given
 * map. Lookups lowercase the requested key, so only keys stored in lowercase can be found.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.billing2.BillingActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class StringResources {
    public HashMap<String, String> strings;

    public final Context context;

    /**
     * Copies each remote config entry as its string value under its key, as given.
     */
    public StringResources(Activity a, remoteconfig.RemoteConfig bundle) {
        this.context = a;
        strings = new HashMap<>();
        Iterator i = bundle.getAll().entrySet().iterator();

        while (true) {
            boolean hasNext = i.hasNext();
            if (hasNext) {
                Map.Entry<String, remoteconfig.RemoteValue> e = (Map.Entry) i.next();
                String key = e.getKey();
                remoteconfig.RemoteValue value = e.getValue();
                String text = value.asString();
                strings.put(key, text);
                String key2 = e.getKey();
                remoteconfig.RemoteValue value2 = e.getValue();
                String text2 = value2.asString();
                int x = BillingActivity.STATUS_OK;
            } else {
                break;
            }
        }
    }

    public StringResources(Context context1, HashMap<String, String> strings) {
        context = context1;
        this.strings = strings;
    }

    /**
     * A missing or empty string gives "". Literal backslash-n pairs become real newlines, so
     * stored text "a\nb" written with a backslash comes back on two lines.
     */
    public String getString(String str) {
        String stringName = strings.get(str.toLowerCase());
        boolean isEmpty = TextUtils.isEmpty(stringName);
        if (isEmpty) {
            return "";
        } else {
            return stringName.replace("\\n", "\n");
        }
    }
}
