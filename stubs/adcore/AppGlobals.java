package adcore;

import android.os.SystemClock;

import adutil.PreviewHelper;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * The ad library's globals: instance, with the in-app preview helper, the global state (whose
 * settings keep the preview id) and the clock.
 */
public final class AppGlobals {
    public static final AppGlobals instance = new AppGlobals();

    public final PreviewHelper previewHelper = new PreviewHelper();
    public final GlobalState globalState = new GlobalState();
    public final Clock clock = new Clock();

    public static final class GlobalState {
        private final Settings settings = new Settings();

        public Settings settings() {
            return settings;
        }
    }

    public static final class Settings {
        public String previewId = "";

        public synchronized void setPreviewId(String previewId) {
            this.previewId = previewId;
        }
    }

    public static final class Clock {
        public long elapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }
    }
}
