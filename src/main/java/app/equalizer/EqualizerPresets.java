/*
 * Supplies the list of equalizer styles: a Custom entry read from settings on each call, followed
 * by ten fixed presets, each a map from band index to level.
 */
package app.equalizer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import app.settings.SettingsStore;

@SuppressLint ({"InflateParams"})
public final class EqualizerPresets {
    public final Context context;
    public final View anchorView;
    public final SettingsStore settings;

    public EqualizerPresets(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        this.settings = new SettingsStore(context);
    }

    // Maps each array position to its value, so position 0 is the first band; for example, {300,
    // 0, 0, 0, 300} gives 0 to 300, 1 through 3 to 0, and 4 to 300.
    public static HashMap toBandMap(Short[] sArr) {
        HashMap hashMap = new HashMap();
        for (short b = 0; b < sArr.length; b = (short) (b + 1)) {
            hashMap.put(b, sArr[b]);
        }
        return hashMap;
    }

    // Builds a new list on every call, so Custom reflects the levels saved at that moment, and
    // callers that match by name take the first hit. The fixed presets define five bands in
    // millibels, so 300 means +3 dB, and any further band an equalizer reports has no entry.
    public final ArrayList getPresets() {
        ArrayList arrayList = new ArrayList();
        HashMap<Short, Short> loadBandLevels = this.settings.loadBandLevels();
        arrayList.add(new Preset("Custom", loadBandLevels));
        arrayList.add(new Preset("Normal", toBandMap(new Short[]{(short) 300, (short) 0, (short) 0, (short) 0, (short) 300})));
        arrayList.add(new Preset("Classical", toBandMap(new Short[]{(short) 500, (short) 300, (short) -200, (short) 400, (short) 400})));
        arrayList.add(new Preset("Dance", toBandMap(new Short[]{(short) 600, (short) 0, (short) 200, (short) 400, (short) 100})));
        arrayList.add(new Preset("Flat", toBandMap(new Short[]{(short) 0, (short) 0, (short) 0, (short) 0, (short) 0})));
        arrayList.add(new Preset("Folk", toBandMap(new Short[]{(short) 300, (short) 0, (short) 0, (short) 200, (short) -100})));
        arrayList.add(new Preset("HeavyMetal", toBandMap(new Short[]{(short) 400, (short) 100, (short) 900, (short) 300, (short) 0})));
        arrayList.add(new Preset("HipHop", toBandMap(new Short[]{(short) 500, (short) 300, (short) 0, (short) 100, (short) 300})));
        arrayList.add(new Preset("Jazz", toBandMap(new Short[]{(short) 400, (short) 200, (short) -200, (short) 200, (short) 500})));
        arrayList.add(new Preset("Pop", toBandMap(new Short[]{(short) -100, (short) 200, (short) 500, (short) 100, (short) -200})));
        arrayList.add(new Preset("Rock", toBandMap(new Short[]{(short) 500, (short) 300, (short) -100, (short) 300, (short) 500})));
        return arrayList;
    }

    // Pairs a style name with its band-index-to-level map; the constructor keeps the map it is
    // given rather than a copy.
    public static final class Preset {
        public final String name;
        public final HashMap<Short, Short> bandLevels;

        public Preset(String name, HashMap<Short, Short> bandLevels) {
            this.name = name;
            this.bandLevels = bandLevels;
        }
    }

    public interface PresetCallback {
    }
}
