package app.settings;

import android.content.Context;

import app.prefs.Prefs;

import java.util.HashMap;
import java.util.Map;

/**
 * The music player's three preference files: the equalizer (style name, enabled flag), the band
 * levels of the Custom style (band number to level in millibels, both as text) and the player
 * (repeat, shuffle).
 */
public final class SettingsStore {

    public final Prefs store;
    public final Prefs holder;
    public final Prefs prefs;

    public SettingsStore(Context context) {
        this.store = new Prefs(context, "database_player_audio_equalizer");
        this.holder = new Prefs(context, "database_player_audio_equalizer_band_level");
        this.prefs = new Prefs(context, "database_player_audio");
    }

    /**
     * The saved Custom band levels; entries that are not numbers are left out, and the map is
     * empty until the Custom style has been saved once.
     */
    public final HashMap<Short, Short> loadBandLevels() {
        HashMap<Short, Short> levels = new HashMap<>();
        for (Map.Entry<String, String> entry : holder.getAll().entrySet()) {
            try {
                levels.put(Short.parseShort(entry.getKey()), Short.parseShort(entry.getValue()));
            } catch (NumberFormatException ignored) {
            }
        }
        return levels;
    }

    /**
     * The name of the stored equalizer style, "Custom" when none has been chosen.
     */
    public final String currentPreset() {
        return store.store.getString("_style_name".toLowerCase(), "Custom");
    }
}
