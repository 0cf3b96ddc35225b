package app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;

import app.equalizer.EqualizerDialog;

/**
 * Equalizer bound to the audio session of a media player.
 */
public final class AudioEffects extends EqualizerDialog {

    public final Context context;

    public AudioEffects(Context context, MediaPlayer mediaPlayer) {
        super(context);
        this.context = context;
        // Priority 0 and this player's audio session id attach the equalizer to this player's
        // output only.
        this.equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
    }
}
