package app.adload;

import app.adrequest.LoadError;

/*
 * Stand-in for the ad library's interstitial load callback (the ad service is not available
 * here). AdViewCallback extends it.
 */
public abstract class LoadCallback {
    /** ad is the loaded AdInstance. */
    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailed(LoadError error);
}
