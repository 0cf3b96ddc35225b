package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media.TimestampSort;

/**
 * The message log of one file operation (the app's own code, kept under the name its caller
 * uses). The worker adds messages while the UI thread reads them, so the list is synchronized.
 */
public final class jh0 {

    /** The messages with the time they were logged, in the order they were added. */
    public final List<TimestampSort> o = Collections.synchronizedList(new ArrayList<>());

    /**
     * A copy of the messages, oldest first.
     */
    public final ArrayList<TimestampSort> g() {
        ArrayList<TimestampSort> copy = new ArrayList<>(o);
        Collections.sort(copy);
        return copy;
    }
}
