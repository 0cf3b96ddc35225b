package app.adload;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.s_2;

import app.adrequest.AdRequest;

/*
 * Stand-in for the ad library's interstitial ad (the ad service is not available here; the app
 * also names it adloader.AdBinder). load hands the callback, on the main thread, an interstitial
 * with no content from outside, so the app's gift code runs; attach (show) has nothing to
 * display, so the full-screen callback hears that the ad was shown and dismissed at once.
 */
public final class AdInstance {
    public final String adUnitId;
    public s_2 fullScreenCallback;

    private AdInstance(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Activity activity, String adUnitId, AdRequest request, LoadCallback callback) {
        AdInstance ad = new AdInstance(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }

    public void setFullScreenCallback(s_2 callback) {
        this.fullScreenCallback = callback;
    }

    public void attach(Activity activity) {
        if (fullScreenCallback != null) {
            fullScreenCallback.t();
            fullScreenCallback.v();
        }
    }
}
