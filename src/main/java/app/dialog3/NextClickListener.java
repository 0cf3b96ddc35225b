/*
 * Skips to the next track through PlayerHub when its view is clicked.
 */
package app.dialog3;

import android.view.View;

import app.player.PlayerHub;

public final class NextClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        PlayerHub.skipNext();
    }
}
