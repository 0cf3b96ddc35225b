/*
 * Keeps the playback system's shared state in static fields: the single current AudioPlayer, the
 * TrackQueue, the activity, the settings and the listeners. playTrack replaces the current player
 * and fades the old one out. skipNext and skipPrevious move the queue position and then call
 * playTrack. All three first check canPlayNext. refreshService pushes the current player and
 * trackList into the service's notification.
 */
package app.player;

import app.fileops.FileOperationCallbacks;
import app.notification.NotificationContext;
import app.notification.NotificationHelper;
import app.notification.PlayerNotification;
import app.explorer.DelegatingListener;
import app.recycle.RecycleBin;
import app.ui.dialog.MessageDialog;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Core.MediaPlayer.Services.AudioPlayerService;

import java.util.ArrayList;
import java.util.List;

/**
 * Static facade for the music playback system.
 * Owns the active player, queue, and playback listeners.
 */
public final class PlayerHub {

    public static AudioPlayer currentPlayer;
    public static TrackQueue queue;
    public static MainActivity activity;
    public static PositionListener positionListener;
    public static PlaybackListener playbackListener;
    public static PlaybackCallbacks notifier;
    public static AudioPlayerService.ServiceStartListener startCallback;
    public static AudioPlayerService.ServiceStopListener stopCallback;
    public static FileOperationCallbacks settings;

    public static final ArrayList trackList = new ArrayList<>();
    public static final AudioPlayerService service = new AudioPlayerService();

    /**
     * Allows a change when there is no player, or when the current player has not requested
     * preparation and is either not playing or already past 80 ms of playback.
     */
    public static boolean canPlayNext() {
        return currentPlayer == null
                || (!currentPlayer.prepareRequested
                    && (!currentPlayer.isActivelyPlaying() || currentPlayer.getPosition() > 80));
    }

    public static void playTrack(RecycleBin rb) {
        try {
            if (rb == null || !canPlayNext()) return;

            if (currentPlayer != null) {
                // The outgoing player must not start if its preparation finishes later. Setting
                // prepared to false makes it report position 0 and not playing while it fades down
                // from 1.0.
                currentPlayer.suppressAutoStart = true;
                currentPlayer.prepared = false;
                AudioPlayer.VolumeFader.fadeVolume(2, currentPlayer.mediaPlayer, 1.0f,
                        new DelegatingListener(currentPlayer));
            }

            currentPlayer = new AudioPlayer(activity, settings, rb);

            currentPlayer.start();
        } catch (Exception e) {
            // Any failure while switching tracks is shown as a toast with the exception message
            // instead of being thrown.
            MessageDialog.showToast(activity, e.getMessage(),false);
        }
    }

    public static void skipNext() {
        if (canPlayNext()) {
            List<RecycleBin> tracks = queue.tracks;
            TrackQueue q = queue;
            // Advances only when another track follows. With 5 tracks, position 3 becomes 4.
            // Position 4 wraps to 0 with repeat on, and with repeat off it stays at 4 and replays
            // that track.
            if (q.position + 2 <= q.tracks.size()) {
                q.position++;
            } else if (q.settings.prefs.getBoolean("_repeat_enabled")) {
                q.position = 0;
            }
            // With shuffle on, the logical position is mapped through the queue's shuffle map to a
            // track index.
            RecycleBin rb = tracks.get(q.settings.prefs.getBoolean("_shuffle_enabled") ? q.shuffledIndex(q.position) : q.position);
            playTrack(rb);
        }
    }

    public static void skipPrevious() {
        if (canPlayNext()) {
            TrackQueue q = queue;
            List<RecycleBin> tracks = q.tracks;
            int prevPos = q.position - 1;
            // At position 0 with repeat off, the position stays 0 and the first track plays again.
            if ((prevPos < 0)) {
                // wrap to the last track when repeat is on
                if (q.settings.prefs.getBoolean("_repeat_enabled")) {
                    q.position = tracks.size() - 1;
                }
            } else {
                q.position = prevPos;
            }
            RecycleBin rb = tracks.get(q.settings.prefs.getBoolean("_shuffle_enabled") ? q.shuffledIndex(q.position) : q.position);
            playTrack(rb);
        }
    }

    public static void refreshService() {
        AudioPlayerService s = service;
        MainActivity a = activity;
        AudioPlayer cp = currentPlayer;
        ArrayList tl = trackList;

        s.getClass();
        NotificationHelper c;
        // Nothing happens until the service has a notification builder. Once it does, the builder
        // gets the current player, and a task rebuilds the notification from the activity, player
        // and trackList.
        if ((c = AudioPlayerService.notificationBuilder) != null) {
            c.playerState = cp;
            NotificationContext ctxWrapper = new NotificationContext(a);
            new PlayerNotification.PlayerNotificationTask(a, cp, tl, ctxWrapper).execute();
        }
    }
}
