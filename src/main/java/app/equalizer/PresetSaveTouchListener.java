/*
 * Saves the dialog's current band levels as the Custom style when a finger lifts from a band
 * slider.
 */
package app.equalizer;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.settings.SettingsStore;

public final class PresetSaveTouchListener implements View.OnTouchListener {
    public final EqualizerDialog equalizer;
    public final HashMap bandLevels;

    public PresetSaveTouchListener(EqualizerDialog equalizer, HashMap hashMap) {
        this.equalizer = equalizer;
        this.bandLevels = hashMap;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        EqualizerDialog equalizer1 = this.equalizer;
        equalizer1.getClass();
        // On release, store the current band levels as the custom style
        if (motionEvent.getAction() != 1) {
            // Returning false here and at the end leaves the event unconsumed, so the slider still
            // handles its own dragging.
            return false;
        }
        SettingsStore settingsStore = equalizer1.settings;
        settingsStore.store.putValue("Custom", "_style_name");
        // Keys and values are written as strings, so band 2 at -100 becomes "2" mapped to "-100",
        // and all of them go into one edit applied with a synchronous commit.
        HashMap hashMap = new HashMap();
        Iterator<Map.Entry<Short, Short>> it = this.bandLevels.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Short, Short> next = it.next();
            hashMap.put("" + ((Object) next.getKey()), "" + ((Object) next.getValue()));
        }
        SharedPreferences.Editor edit = settingsStore.holder.store.edit();
        HashMap hashMap2 = new HashMap(hashMap);
        for (Object object : hashMap2.entrySet()) {
            Map.Entry entry = (Map.Entry) object;
            String str1 = (String) entry.getKey();
            String str2 = (String) entry.getValue();
            edit.putString(str1, str2);
        }
        edit.commit();
        // The label is refreshed after the commit so it shows the style name just stored.
        equalizer1.updateStyleLabel();
        return false;
    }

}
