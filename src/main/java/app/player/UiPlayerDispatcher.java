/*
 * Refreshes the service notification, then passes the player's state change to
 * PlayerHub.playbackListener on the UI thread; call does nothing.
 */
package app.player;

public final class UiPlayerDispatcher implements PlaybackListener {

    @Override
    public void call() {}

    @Override
    public void onPlaybackStateChanged(AudioPlayer player) {
        PlayerHub.refreshService();
        PlayerHub.activity.runOnUiThread(() -> PlayerHub.playbackListener.onPlaybackStateChanged(player));
    }
}
