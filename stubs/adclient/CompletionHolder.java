package adclient;

import com.google.android.gms.internal.ads.cy;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * Holds the listener (or null) told when an ad operation completes.
 */
public final class CompletionHolder {
    public final cy listener;

    public CompletionHolder(cy listener) {
        this.listener = listener;
    }
}
