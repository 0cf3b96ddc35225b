package app.adinit;

/*
 * Stand-in for the ad library's initialisation-complete listener (the ad service is not
 * available here). AdLoadListener and SharedAdSetter implement it.
 */
public interface AdListener {
    void setAd(AdContent status);
}
