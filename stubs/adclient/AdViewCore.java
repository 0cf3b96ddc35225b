package adclient;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * The core of a banner view: controller, its remote side once created.
 */
public final class AdViewCore {
    public AdController controller;
}
