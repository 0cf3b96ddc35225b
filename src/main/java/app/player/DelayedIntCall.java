/*
 * Holds one position value and passes it to PlayerHub.positionListener when run; UiIntDispatcher
 * posts it to the UI thread.
 */
package app.player;

public final class DelayedIntCall implements Runnable {

    public final int value;

    public DelayedIntCall(int value) {
        this.value = value;
    }

    @Override
    public void run() {
        PlayerHub.positionListener.onPositionChanged(value);
    }
}
