package app.util;

import app.media.FileEntry;

/**
 * Comparators behind the file lists. A sort mode's absolute value picks the key (1 name, 2 date,
 * 3 size, 4 type, 5 path, 6 and 7 path depth) and its sign the direction: positive is ascending,
 * negative descending. For example -3 puts the largest files first.
 */
public final class NumberUtils {

    /**
     * Compares two numbers, reversed when mode is negative.
     */
    public static int compareValues(long first, long second, int mode) {
        int result = Long.compare(first, second);
        return mode < 0 ? -result : result;
    }

    /**
     * Orders two entries by sortMode. Entries equal on the key are ordered by name, ascending.
     * Unknown modes leave the order as it is (0).
     */
    public static int compareEntries(FileEntry first, FileEntry second, int sortMode) {
        int key = Math.abs(sortMode);
        int result;
        if (key == 1) {
            result = first.resolveName().compareToIgnoreCase(second.resolveName());
        } else if (key == 2) {
            result = Long.compare(first.getTimestamp(), second.getTimestamp());
        } else if (key == 3) {
            result = Long.compare(first.getSize(), second.getSize());
        } else if (key == 4) {
            result = compareText(first.getMimeType(), second.getMimeType());
        } else if (key == 5) {
            result = compareText(first.getPath(), second.getPath());
        } else if (key == 6 || key == 7) {
            result = Integer.compare(first.getPath().split("/").length, second.getPath().split("/").length);
        } else {
            return 0;
        }
        if (sortMode < 0) {
            result = -result;
        }
        if (result == 0 && key != 1) {
            result = first.resolveName().compareToIgnoreCase(second.resolveName());
        }
        return result;
    }

    /**
     * Case-insensitive; null sorts before any text.
     */
    public static int compareText(String first, String second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return first.compareToIgnoreCase(second);
    }
}
