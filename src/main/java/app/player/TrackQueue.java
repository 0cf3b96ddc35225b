package app.player;

import com.lorrivel.Activities.Main.MainActivity;

import app.recycle.RecycleBin;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Manages the ordered list of tracks and the current playback position.
 */
public final class TrackQueue {
    public final HashMap<Integer, Integer> shuffleMap = new HashMap<>();
    public int position = 0;
    public final List<RecycleBin> tracks;
    public final SettingsStore settings;

    public TrackQueue(MainActivity activity, ArrayList queueTracks) {
        this.tracks = queueTracks;
        settings = new SettingsStore(activity);
    }

    public void setCurrentTrack(RecycleBin rb) {
        for (int i = 0; i < tracks.size(); i++) {
            if (Objects.equals(tracks.get(i).getId(), rb.getId())) {
                position = i;
            }
        }

        // If no id matches, position stays; with duplicate ids the last match wins. The position
        // maps to itself so shuffle keeps the chosen track.
        shuffleMap.put(position, position);
    }

    /** Maps a queue position to a random track index not yet used, remembering the choice. */
    public int shuffledIndex(int logicalIndex) {
        // Each track index goes to at most one position; draws repeat until an unused index turns
        // up, or any index is taken once every index is already in use.
        boolean anyUnused = false;
        for (int i = 0; i < tracks.size() && !anyUnused; i++) {
            anyUnused = !shuffleMap.containsValue(i);
        }
        while (!shuffleMap.containsKey(logicalIndex)) {
            int candidate = new Random().nextInt(tracks.size());
            if (!anyUnused || !shuffleMap.containsValue(candidate)) {
                shuffleMap.put(logicalIndex, candidate);
            }
        }
        return shuffleMap.get(logicalIndex);
    }
}
