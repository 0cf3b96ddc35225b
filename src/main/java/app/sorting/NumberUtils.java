package app.sorting;

import app.recycle.RecycleBin;

import java.util.Collections;
import java.util.List;

/**
 * Sorts file lists by a sort mode (see app.util.NumberUtils for the modes).
 */
public final class NumberUtils {

    /**
     * Stamps mode on every entry, then sorts the list in place by the entries' natural order,
     * which compares by that mode.
     */
    public static void applyOrder(int mode, List<RecycleBin> entries) {
        for (RecycleBin entry : entries) {
            entry.sortMode = mode;
        }
        Collections.sort(entries);
    }
}
