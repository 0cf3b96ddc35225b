package app.player;

/**
 * Callback interface for significant player state changes (play start, stop).
 */
public interface PlaybackListener {
    void call();

    /**
     * Called from AudioPlayer start and fadeOut, possibly off the UI thread.
     */
    void onPlaybackStateChanged(AudioPlayer player);
}
