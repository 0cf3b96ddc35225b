package app.player;

/**
 * Type of the handler the audio-noisy receiver holds once the player service has registered it.
 */
public interface PlayerListener {
}
