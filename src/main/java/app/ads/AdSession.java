/*
 * State shared by the banner holder and its callbacks: the fixed activity plus the last ad
 * delivered.
 */
package app.ads;

import android.app.Activity;

import app.adinit.AdContent;

public final class AdSession {
    public AdContent ad;
    public final Activity activity;

    public AdSession(Activity activity) {
        this.activity = activity;
    }

    public static interface Listener {
    }
}
