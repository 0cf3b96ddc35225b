package adsutil;

import com.google.android.gms.internal.ads.g51;

/*
 * Stand-in for an ad-library internal (the ad library is not served here): the runnable the ad
 * branch of app.hash.HashManager attaches to a signal future (kind 3, with its g51 controller).
 * When the signal is done, the controller is marked as not collecting, so the next request starts
 * a new collection. Nothing else in the app creates one.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        g51 controller = (g51) target;
        synchronized (controller) {
            controller.b = false;
        }
    }
}
