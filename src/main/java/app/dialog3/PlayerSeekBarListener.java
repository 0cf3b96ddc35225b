/*
 * Lets the user scrub through the current track. While dragging, it updates only the elapsed-time
 * text. On release, it seeks the player to the bar's progress and sets the text again.
 */
package app.dialog3;

import android.widget.SeekBar;
import android.widget.TextView;

import app.player.AudioPlayer;
import app.player.PlayerHub;
import app.media2.MiscUtils;

import com.lorrivel.R;

public final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    public final PlayerControls owner;

    public PlayerSeekBarListener(PlayerControls owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
    {
        // Skips progress changes not made by the user, such as those from the position callback,
        // which sets the text itself.
        if(!fromUser) {
            return;
        }
        ((TextView) owner.findView(R.id.text_time_main)).setText(MiscUtils.formatDuration(progress));
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar)
    {
        int progress = bar.getProgress();
        AudioPlayer player = PlayerHub.currentPlayer;
        // Throws NullPointerException when no player is current.
        player.getClass();
        try {
            // A failed seek is ignored, and the text still shows the bar's position.
            player.mediaPlayer.seekTo(progress);
        } catch(Exception e) {}
        ((TextView) owner.findView(R.id.text_time_main)).setText(MiscUtils.formatDuration(bar.getProgress()));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {}
}
