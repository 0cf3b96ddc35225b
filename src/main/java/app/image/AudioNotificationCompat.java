/*
 * Wraps two platform calls: setting a notification action's semantic action, and reading the
 * minimum volume of stream type 3.
 */
package app.image;

import android.app.Notification;
import android.media.AudioManager;

public final class AudioNotificationCompat {

    public static void setSemanticAction(Notification.Action.Builder builder, int i) {
        builder.setSemanticAction(i);
    }

    public static int getMinVolume(AudioManager audioManager) {
        return audioManager.getStreamMinVolume(3);
    }
}
