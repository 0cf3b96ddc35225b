/*
 * Pairs a timestamp with a name, and compares instances by timestamp through
 * NumberUtils.compareValues with mode 2.
 */
package app.media;

import app.util.NumberUtils;

public final class TimestampSort implements Comparable {
    public final long timestamp;
    public final String name;

    public TimestampSort(long time, String name) {
        this.name = name;
        this.timestamp = time;
    }

    public int compareTo(Object obj) {
        TimestampSort timestampSort = (TimestampSort) obj;
        int n = 2;
        n = NumberUtils.compareValues(timestamp, timestampSort.timestamp, n);
        return n;
    }
}
