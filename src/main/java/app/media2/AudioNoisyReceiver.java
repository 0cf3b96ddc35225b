/*
 * Fades out the current player when Android reports that audio is becoming noisy, unless the
 * broadcast's "state" extra is 1.
 */
package app.media2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import app.player.PlayerHub;
import app.player.PlayerListener;

public final class AudioNoisyReceiver extends BroadcastReceiver {
    public PlayerListener player;

    @Override
    public final void onReceive(Context arg0, Intent intent) {
        if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            // A missing "state" extra gives -1, so it counts as not connected and the fade-out
            // still runs.
            boolean connectedToSpeaker = intent.getIntExtra("state", -1) == 1;

            if (!connectedToSpeaker) {
                PlayerHub.currentPlayer.fadeOut();
            }
        }
    }
}
