package app.player;

/**
 * Type of AudioPlayer.emptyListener; EmptyCallbacks is its implementation.
 */
public interface PlayerCallbacks {
}
