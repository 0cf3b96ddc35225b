/*
 * Toggles playback of the current player: it fades out while playing and starts otherwise, then
 * refreshes the service. With no player, a click does nothing.
 */
package app.dialog3;

import android.view.View;

import app.player.AudioPlayer;
import app.player.PlayerHub;

public final class PlayToggleClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        AudioPlayer player = PlayerHub.currentPlayer;
        if(player == null) {
            return;
        }
        if(player.isActivelyPlaying()) {
            player.fadeOut();
        }
        else {
            player.start();
        }
        PlayerHub.refreshService();
    }
}
