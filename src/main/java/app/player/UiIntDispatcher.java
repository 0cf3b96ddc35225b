/*
 * Refreshes the service notification, then delivers the position to PlayerHub.positionListener on
 * the UI thread.
 */
package app.player;

public final class UiIntDispatcher implements PositionListener {

    @Override
    public void onPositionChanged(int position) {
        PlayerHub.refreshService();
        PlayerHub.activity.runOnUiThread(new DelayedIntCall(position));
    }
}
