package adview;

import android.content.Context;
import android.widget.FrameLayout;

import adclient.AdViewCore;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * A banner view base: core, its ad core.
 */
public class AdViewBase extends FrameLayout {
    public final AdViewCore core;

    public AdViewBase(Context context, AdViewCore core) {
        super(context);
        this.core = core;
    }
}
