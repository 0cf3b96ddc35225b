package app.player;

/**
 * The player service's playbackControl: after a notification action changed a setting (shuffle,
 * repeat, favourite) it rebuilds the notification and passes the change on to the hub's notifier.
 */
public final class ServiceStateCallback implements PlaybackCallbacks {

    @Override
    public void call() {
        PlayerHub.refreshService();
        PlayerHub.notifier.call();
    }

    @Override
    public void onTrackChanged() {
        PlayerHub.notifier.onTrackChanged();
    }
}
