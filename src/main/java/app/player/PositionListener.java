package app.player;

/**
 * Callback invoked periodically by the position timer with the current playback position.
 */
public interface PositionListener {
    /**
     * Values come from AudioPlayer.getPosition, which is 0 while unprepared.
     */
    void onPositionChanged(int positionMs);
}
