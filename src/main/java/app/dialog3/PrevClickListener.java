package app.dialog3;

import android.view.View;

import app.player.PlayerHub;

/**
 * Player bar button that steps back to the previous playlist track.
 */
public final class PrevClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        PlayerHub.skipPrevious();
    }
}
