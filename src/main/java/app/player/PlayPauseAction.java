package app.player;

/**
 * The player service's play action (notification play button): pauses the current player with a
 * fade while it plays, otherwise starts it, then refreshes the notification.
 */
public final class PlayPauseAction implements PlaybackListener {

    @Override
    public void call() {
        AudioPlayer player = PlayerHub.currentPlayer;
        // With no current player there is nothing to toggle.
        if (player == null) {
            return;
        }
        if (player.isActivelyPlaying()) {
            player.fadeOut();
        } else {
            player.start();
        }
        PlayerHub.refreshService();
    }

    @Override
    public void onPlaybackStateChanged(AudioPlayer player) {
        PlayerHub.refreshService();
    }
}
