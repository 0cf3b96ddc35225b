/*
 * Declares two no-argument callbacks, call and onTrackChanged.
 */
package app.player;

public interface PlaybackCallbacks {

    void call();

    void onTrackChanged();
}
