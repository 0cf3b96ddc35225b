package app.notification;

import android.content.Context;

import com.lorrivel.Activities.Main.MainActivity;

// Holds the context that the notification task posts with.
public final class NotificationContext implements PlayerNotification.NotificationCallback {

    public final Context context;

    /**
     * Stores the activity itself as the Context that the notification is built and posted with.
     */
    public NotificationContext(MainActivity activity) {
        this.context = activity;
    }
}
