package app.player;

import android.media.MediaPlayer;

/**
 * Advances to the next track when the current one finishes.
 * Falls back to a fade-out if the end of the queue is reached and repeat is off.
 * Opus tracks never advance the queue.
 */
public final class TrackCompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mp) {
        ((EmptyCallbacks) AudioPlayer.emptyListener).getClass();

        String name = PlayerHub.currentPlayer.track.resolveName();
        boolean advanced = false;

        // Opus files never advance. For other files this repeats skipNext's rule only to see
        // whether the position would change.
        if (!name.endsWith(".opus")) {
            TrackQueue q = PlayerHub.queue;
            int prevPos = q.position;
            int next = prevPos + 1;
            int last = q.tracks.size() - 1;
            int pos = prevPos;
            // With repeat on, a single-track queue stays at 0, so it fades out instead of
            // advancing.
            if (pos + 2 <= last + 1)
                pos = next;
            else if (q.settings.prefs.getBoolean("_repeat_enabled"))
                pos = 0;

            if (q.position != pos)
                advanced = true;
        }

        if (advanced) {
            PlayerHub.activity.runOnUiThread(PlayerHub::skipNext);
        } else {
            PlayerHub.currentPlayer.fadeOut();
        }
    }
}
