/*
 * Posts the player notification from a background thread, building it from the held context and
 * both RemoteViews.
 */
package app.notification;

import android.os.AsyncTask;
import android.widget.RemoteViews;

// Task: Post the built notification to NotificationHelper.manager on a background thread.
public final class NotificationUpdateTask extends AsyncTask<Void, Void, Void> {

    public final NotificationContext contextHolder;
    public final RemoteViews collapsedViews;
    public final RemoteViews expandedViews;

    public NotificationUpdateTask(NotificationContext contextHolder, RemoteViews collapsedViews, RemoteViews expandedViews) {
        this.contextHolder = contextHolder;
        this.collapsedViews = collapsedViews;
        this.expandedViews = expandedViews;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        // Reposting under the same id replaces the shown notification; manager is read before the
        // argument builds it, so an earlier buildNotification call must already have set it.
        NotificationHelper.manager.notify(
                101,
                NotificationHelper.buildNotification(contextHolder.context, collapsedViews, expandedViews)
        );
        return null;
    }
}
