/*
 * Runs audio playback as a foreground service and turns action intents into player calls. An
 * activity calls startPlayback, which stores its start and stop listeners in static fields and,
 * unless a notification helper already exists, sends the startforeground action. onStartCommand
 * then posts notification 101, creates the helper and calls the start listener; the stopforeground
 * action undoes this and calls the stop listener. Shuffle and repeat flip a flag in preferences
 * and favorite toggles the current track, each followed by a playbackControl call, while play,
 * previous and next hand off directly. The class keeps no instance fields, so all of its state
 * sits in static fields shared with the rest of the player.
 */
package com.lorrivel.Core.MediaPlayer.Services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import favorites.FavoriteRepository;
import app.notification.NotificationHelper;
import androidx.core.app.ActivityCompat;
import player.NextAction;
import app.player.PlaybackCallbacks;
import app.player.PlaybackListener;
import app.player.PlayerHub;
import player.PrevAction;
import app.player.ServiceStartCallback;
import app.player.ServiceStopCallback;
import app.storage.StoragePermissions;
import app.ui.dialog.MessageDialog;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

public class AudioPlayerService extends Service {

    /**
     * One binder object serves every bind; ServiceBinder declares nothing of its own, so a bound
     * client gets a plain Binder.
     */
    public static final ServiceBinder binder = new ServiceBinder();
    /**
     * Called after the shuffle, repeat and favorite actions so the player picks up the changed
     * setting; the play, skip, start and stop actions return before reaching it.
     */
    public static PlaybackCallbacks playbackControl;
    public static PlaybackListener playAction;
    public static PrevAction prevAction;
    public static NextAction nextAction;
    /**
     * Non-null while the foreground notification is up: set by startforeground, cleared by
     * stopforeground, and checked by favorite and by startPlayback.
     */
    public static NotificationHelper notificationBuilder;
    /**
     * Set by startPlayback and called by onStartCommand when the start or stop action arrives.
     */
    public static ServiceStartListener startListener;
    public static ServiceStopListener stopListener;

    public AudioPlayerService() {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system receives a null intent; that case and an intent
        // with no action skip the switch and just return START_STICKY.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {

                case "com.lorrivel.action.startforeground": // start a foreground notification
                    // Id 101 must match the cancel in the stop branch; the helper is created after
                    // startForeground, so notificationBuilder becomes non-null only once the
                    // service is in the foreground.
                    this.startForeground(101, NotificationHelper.buildNotification(this, null, null));
                    AudioPlayerService.notificationBuilder = new NotificationHelper();
                    // handle the starting event [for the caller]
                    startListener.onStart(this);
                    return START_STICKY;
                case "com.lorrivel.action.stopforeground": // stop a foreground notification
                    if (AudioPlayerService.notificationBuilder != null) {
                        // The notification is cancelled by id because stopForeground(false) below
                        // detaches it without removing it.
                        NotificationHelper.manager.cancel(101);
                    }
                    AudioPlayerService.notificationBuilder = null;
                    this.stopForeground(false);
                    // stopSelf only requests the stop, so the stop listener below still runs on
                    // this instance.
                    this.stopSelf();
                    // handle the stopping event [for the caller]
                    stopListener.onStop(this);
                    return START_STICKY;

                //[main actions]
                case "com.lorrivel.action.play": // playing
                    // Play goes straight to playAction and returns, skipping the playbackControl
                    // call at the end.
                    AudioPlayerService.playAction.call();
                    return START_STICKY;
                case "com.lorrivel.action.prev": // previous track
                    // Skipping is handed to PlayerHub and, like play, bypasses playbackControl.
                    PlayerHub.skipPrevious();
                    return START_STICKY;
                case "com.lorrivel.action.next": // next track
                    PlayerHub.skipNext();
                    return START_STICKY;
                case "com.lorrivel.action.shuffle": { // shuffling: shuffle/unShuffle mode
                    getSharedPreferences("database_player_audio_equalizer".toLowerCase(), MODE_PRIVATE);
                    getSharedPreferences("database_player_audio_equalizer_band_level".toLowerCase(), MODE_PRIVATE);
                    SharedPreferences playerPreferences = getSharedPreferences("database_player_audio".toLowerCase(), MODE_PRIVATE);
                    // The flag is stored as "true"/"false"; a missing value reads as false, so the
                    // first toggle stores true. commit writes the flag before playbackControl.call()
                    // below.
                    Boolean enabled = !Boolean.parseBoolean(playerPreferences.getString("_shuffle_enabled".toLowerCase(),
                            String.valueOf(false)));
                    playerPreferences.edit().putString("_shuffle_enabled".toLowerCase(), String.valueOf(enabled)).commit();
                    break;
                }
                case "com.lorrivel.action.repeat": { // repeating mode
                    getSharedPreferences("database_player_audio_equalizer".toLowerCase(), MODE_PRIVATE);
                    getSharedPreferences("database_player_audio_equalizer_band_level".toLowerCase(), MODE_PRIVATE);
                    SharedPreferences playerPreferences = getSharedPreferences("database_player_audio".toLowerCase(), MODE_PRIVATE);
                    // Same toggle as shuffle, on the repeat key: a missing value becomes true, and
                    // true becomes false.
                    Boolean enabled = !Boolean.parseBoolean(playerPreferences.getString("_repeat_enabled".toLowerCase(),
                            String.valueOf(false)));
                    playerPreferences.edit().putString("_repeat_enabled".toLowerCase(), String.valueOf(enabled)).commit();
                    break;
                }
                case "com.lorrivel.action.favorite": // favoring
                    // With no notification helper there is no playerState to read the track path
                    // from, so the action is dropped without calling playbackControl.
                    if (AudioPlayerService.notificationBuilder == null)
                        return START_STICKY;
                    getSharedPreferences("database_player_audio_equalizer".toLowerCase(), MODE_PRIVATE);
                    getSharedPreferences("database_player_audio_equalizer_band_level".toLowerCase(), MODE_PRIVATE);
                    getSharedPreferences("database_player_audio".toLowerCase(), MODE_PRIVATE);
                    // local list update
                    FavoriteRepository.toggle(
                            // note:[this] current service context
                            this,
                            AudioPlayerService.notificationBuilder.playerState.track.getPath());
                    // The break leads to the playbackControl call after the switch.
                    break;
                default:
                    // Unknown actions return without touching playback.
                    return START_STICKY;
            }
            // notify the player of the changed setting
            AudioPlayerService.playbackControl.call();
        }
        // Every branch answers START_STICKY, asking the system to recreate the service if it is
        // killed.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    public static final class ServiceBinder extends Binder {
    }

    /**
     * start a foreground notification
     *
     * @param activity            the calling activity
     * @param activityControl     the calling activity control
     * @param activityStopControl the calling activity stop control
     */
    public final void startPlayback(MainActivity activity, ServiceStartCallback activityControl, ServiceStopCallback activityStopControl) {
        // check for notification permission on API 33 and newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String NOTIFICATION_PERMISSION = "android.permission.POST_NOTIFICATIONS";
            if (!StoragePermissions.hasPermissions(activity, new String[]{NOTIFICATION_PERMISSION})) {
                // requestPermissions returns at once; request code 1000 comes back in the
                // activity's result callback, and the service is started below whether or not the
                // user grants the permission.
                ActivityCompat.requestPermissions(activity, new String[]{NOTIFICATION_PERMISSION}, 1000);
                final boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, NOTIFICATION_PERMISSION);
                // The rationale flag is true after an earlier refusal, so that is when the toast
                // explains the request.
                if (rationale)
                    MessageDialog.showToast(activity, activity.getString(R.string.request_permission), false);
            }
        }
        // connect activity actions, to the starting listener
        AudioPlayerService.startListener = activityControl;
        // The listeners are replaced on every call, even when the service is already in the
        // foreground, so the latest caller receives later events.
        AudioPlayerService.stopListener = activityStopControl;
        // make sure not to repeat this call when the notification is already built.
        if (AudioPlayerService.notificationBuilder != null) return;
        // The intent targets this service class; its startforeground action is handled by
        // onStartCommand above.
        activity.startService(new Intent(activity, this.getClass()).setAction("com.lorrivel.action.startforeground"));
    }

    /**
     * Implemented by the caller to learn that the service has entered the foreground; invoked from
     * onStartCommand.
     */
    public interface ServiceStartListener {
        /**
         * handle the starting event [for the caller]
         */
        void onStart(AudioPlayerService mPlayerService);
    }


    public interface ServiceStopListener {
        /**
         * handle the stopping event [for the caller]
         */
        void onStop(AudioPlayerService mPlayerService);
    }
}
