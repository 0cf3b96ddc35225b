/*
 * Builds the persistent audio player notification around caller-supplied collapsed and expanded
 * RemoteViews. It lazily caches the system NotificationManager and, on Android O and later, a
 * silent channel in static fields shared by every call. Later calls reuse those statics, and
 * NotificationUpdateTask posts the built notification through the cached manager.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import app.player.AudioPlayer;

import app.media2.IntentUtils;

// Helper: Build the status-bar audio player notification.
public final class NotificationHelper {

    public static NotificationManager manager;
    public static NotificationChannel channel;

    public AudioPlayer playerState;

    // Responsibility: Build the persistent notification with audio player controls.
    public static Notification buildNotification(Context context, RemoteViews collapsedView, RemoteViews expandedView) {

        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Create notification channel (Android O+).
        if (channel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id string must match the one given to the builder below, or the
            // notification is not tied to this channel.
            channel = new NotificationChannel(
                    "default_notification_channel_music_id",
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setDescription(context.getString(R.string.app_name));
            // A zero pattern with vibration disabled and no sound keeps frequent reposts quiet;
            // once a channel exists the system keeps its settings, so changing them here does not
            // alter a channel already created.
            channel.setVibrationPattern(new long[]{0L, 0L});
            channel.enableVibration(false);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }

        // Intent: Open main activity when notification tapped.
        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = IntentUtils.createPendingIntent(context, mainActivityIntent, false);

        // Build notification with custom and expanded views.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "default_notification_channel_music_id");
        notificationBuilder.setSmallIcon(R.mipmap.ic_audio_notification);
        notificationBuilder.setCustomContentView(collapsedView);
        notificationBuilder.setCustomBigContentView(expandedView);
        notificationBuilder.setContentIntent(pendingIntent);
        // Priority applies on versions before O; from O on, the channel's default importance
        // governs instead.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setVibrate(new long[]{0L, 0L});
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setSound(null);
        notificationBuilder.setSilent(true);
        // Ongoing keeps the user from swiping the player notification away.
        notificationBuilder.setOngoing(true);  // Ongoing flag.
        return notificationBuilder.build();
    }
}
