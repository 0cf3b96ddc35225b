/*
 * Wraps one MediaPlayer for one track. The first start() asks the track to open or download and
 * waits for onPrepared, which calls start() again to begin playback. That second call fades the
 * volume in and starts a one-second position timer. The timer task reports positions to the static
 * positionListener and fades the player out during calls, while start and fadeOut report state
 * changes through the static playerListener. VolumeFader steps the volume by 0.1 every 70 ms on
 * the main looper until it leaves the 0 to 1 range. The equalizer's enabled state is read from
 * shared preferences when the player is built.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Handler;
import android.os.Looper;

import com.lorrivel.Activities.Main.MainActivity;

import app.drawer.PlaybackCallbacks;
import favorites.FavoriteRepository;
import app.fileops.FileOperationCallbacks;
import app.media2.ScreenStateReceiver;
import app.prefs.Prefs;
import app.recycle.RecycleBin;
import app.viewer.ViewerCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Manages a single audio track: preparation, playback control, fade-in/out, and position monitoring.
 */
public final class AudioPlayer implements MediaPlayer.OnPreparedListener {

    public final MainActivity activity;
    public final FileOperationCallbacks settings;
    public final RecycleBin track;
    public final AudioEffects effects;
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * prepared is set only by onPrepared. prepareRequested blocks a second open request while
     * preparation is pending. stopping is set by fadeOut and cleared by start, and it makes
     * isActivelyPlaying false while a fade-out is still running.
     */
    public boolean prepared, prepareRequested, stopping;

    /** When set, the player won't auto-start after prepared (set on the previous player when a new track replaces it). */
    public boolean suppressAutoStart;

    /**
     * Replaced on every start, because a cancelled Timer rejects new tasks with
     * IllegalStateException.
     */
    public Timer positionTimer = new Timer();
    /**
     * Static, so these listeners are shared by every AudioPlayer instance.
     */
    public static PositionListener positionListener;
    public static PlaybackListener playerListener;
    public static PlayerCallbacks emptyListener;

    /**
     * Returns the filled star when the track's path is in the favorites repository, and the empty
     * star otherwise.
     */
    public int getFavoriteIcon() {
        Prefs prefs = new Prefs(activity, "database_player_audio_equalizer");
        Prefs prefs2 = new Prefs(activity, "database_player_audio_equalizer_band_level");
        Prefs prefs3 = new Prefs(activity, "database_player_audio");
        boolean isFav = FavoriteRepository.isFavorite(activity, track.getPath());
        return isFav ? android.R.drawable.star_big_on : android.R.drawable.star_big_off;
    }

    public AudioPlayer(MainActivity activity, FileOperationCallbacks settings, RecycleBin track) {
        this.activity = activity;
        this.settings = settings;
        this.track = track;
        this.effects = new AudioEffects(activity, mediaPlayer);

        Equalizer equalizer = effects.equalizer;
        String targetContext = "database_player_audio_equalizer".toLowerCase();
        SharedPreferences sharePref = effects.context.getSharedPreferences(targetContext, 0);
        String bandPref = "database_player_audio_equalizer_band_level".toLowerCase();
        SharedPreferences bandLevelPref = effects.context.getSharedPreferences(bandPref, 0);
        String targetPlayer = "database_player_audio".toLowerCase();
        SharedPreferences audioPref = effects.context.getSharedPreferences(targetPlayer, 0);
        String eqkey = "_enabled".toLowerCase();
        String val = String.valueOf(false);
        // The flag is stored as a string under "_enabled". A missing entry falls back to "false",
        // and parseBoolean treats anything but "true" in any letter case as false.
        boolean equalizer_enabled = Boolean.parseBoolean(sharePref.getString(eqkey,val));
        effects.applyEqualizer(equalizer,equalizer_enabled);

        // On completion TrackCompletionListener either moves on to the next track or fades this
        // player out.
        mediaPlayer.setOnCompletionListener(new TrackCompletionListener());
    }

    public void start() {
        if (!prepared) {
            // Preparation is already pending, so a repeated call does nothing until onPrepared
            // arrives.
            if (prepareRequested) return;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            prepareRequested = true;
            ViewerCallback a = new ViewerCallback(4,this);
            // Preparing is left to the open-or-download path; the listener set above brings
            // control back to onPrepared, which calls start again.
            track.openOrDownload(activity, settings, a,false);
        } else {
            try {
                stopping = false;
                mediaPlayer.start();
                positionTimer.cancel();
                positionTimer = new Timer();
                // The first update runs at once and then every 1000 ms, on the timer's own thread.
                positionTimer.schedule(new PositionUpdater(), 0, 1000);
                playerListener.onPlaybackStateChanged(this);
                ResultMapper p = new ResultMapper(0);
                // Fades in from silence: mode 1 adds 0.1 per step, so about ten 70 ms steps reach
                // full volume. ResultMapper's onFadeComplete does nothing.
                VolumeFader.fadeVolume(1,mediaPlayer,0.0f,p);
            } catch (Exception e) {
                // Any failure while starting, including one from the listener call, turns into a
                // fade-out.
                fadeOut();
            }

        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // A player replaced by PlayerHub.playTrack has suppressAutoStart set, so a late
        // preparation leaves it silent.
        if (!suppressAutoStart) {
            start();
        }
    }

    public void fadeOut() {
        // Set before the fade so that isActivelyPlaying turns false at once and the position task
        // cancels itself on its next tick.
        stopping = true;
        // The fade runs from 1.0 down, and this player is handed to drawer.PlaybackCallbacks when it ends.
        VolumeFader.fadeVolume(2, mediaPlayer, 1.0f, new PlaybackCallbacks(this));
        playerListener.onPlaybackStateChanged(this);
    }

    public int getPosition() {
        try {
            // Returns 0 before preparation, or when MediaPlayer throws because its position can't
            // be read in its current state.
            if (prepared) return mediaPlayer.getCurrentPosition();
        } catch (Exception ignored) {}
        return 0;
    }

    public final boolean isActivelyPlaying() {
        try {
            return mediaPlayer.isPlaying() && prepared && !stopping;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs on the Timer thread. Position reports and the call check happen only while the screen
     * is on, but the task cancels itself whenever the player is no longer actively playing.
     */
    public final class PositionUpdater extends TimerTask {
        @Override
        public void run() {
            if (ScreenStateReceiver.screenOn) {
                AudioPlayer player = AudioPlayer.this;
                positionListener.onPositionChanged(player.getPosition());

                boolean inCall = false;
                AudioManager am = (AudioManager) player.activity.getSystemService(Context.AUDIO_SERVICE);
                // Communication, in-call and ringtone modes count as a call; any other mode leaves
                // playback alone.
                switch (am.getMode()) {
                    case AudioManager.MODE_IN_COMMUNICATION:
                    case AudioManager.MODE_IN_CALL:
                    case AudioManager.MODE_RINGTONE:
                        inCall = true;
                        break;
                }
                if (inCall) {
                    // fadeOut sets stopping, so the check below cancels this task in the same run.
                    player.fadeOut();
                }
            }
            if (!isActivelyPlaying()) {
                cancel();
            }
        }
    }

    public static final class VolumeFader {

        public static void fadeVolume(final int fadeMode, final MediaPlayer subject, float currentValue, final FadeCallback callback) {
            // A failed volume step ends the fade and calls the callback; other exceptions end it silently.
            try {

                // A start value outside the range ends the fade: the callback runs once and no
                // further steps are posted.
                if (currentValue < 0.0f || currentValue > 1.0f) {
                    callback.onFadeComplete();
                    return;
                }

                // Example: a fade-out from 1.0 sets 0.9, then 0.8 and so on, and the recursion
                // stops once the value passed in drops below 0, after about ten steps.
                float nextValue = currentValue + (fadeMode == 1 ? 0.1f : -0.1f);

                try {
                    subject.setVolume(nextValue, nextValue);
                } catch (Exception e) {
                    callback.onFadeComplete();
                    return;
                }
                // Each next step is posted to the main looper 70 ms later, so the fade never
                // blocks the calling thread.
                new Handler(Looper.getMainLooper()).postDelayed(() ->
                        fadeVolume(fadeMode, subject, nextValue, callback), 70L);
            } catch (Exception ignored) {
            }
        }

        public interface FadeCallback {
            void onFadeComplete();
        }
    }
}
