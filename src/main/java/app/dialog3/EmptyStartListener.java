/*
 * A service start listener whose onStart does nothing; PlayerControls installs it as PlayerHub's
 * start callback.
 */
package app.dialog3;

import com.lorrivel.Core.MediaPlayer.Services.AudioPlayerService;

public final class EmptyStartListener implements AudioPlayerService.ServiceStartListener
{
    @Override
    public final void onStart(AudioPlayerService service) {}
}
