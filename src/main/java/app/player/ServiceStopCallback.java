package app.player;

import app.media2.AudioNoisyReceiver;
import app.media2.Receivers;
import app.media2.ScreenStateReceiver;

import com.lorrivel.Core.MediaPlayer.Services.AudioPlayerService;

/**
 * Releases system receivers (audio noise, screen state) when the media player service stops,
 * then fades out the current player and notifies the stop listener.
 */
public final class ServiceStopCallback implements AudioPlayerService.ServiceStopListener {

    @Override
    public void onStop(AudioPlayerService service) {
        AudioNoisyReceiver audioNoisyReceiver = Receivers.audioNoisyReceiver;
        audioNoisyReceiver.getClass();
        try {
            // unregisterReceiver throws if the receiver is not registered, for example after a
            // failed start; that exception is ignored.
            service.unregisterReceiver(audioNoisyReceiver);
        } catch (Exception e) {}

        ScreenStateReceiver screenStateReceiver = Receivers.screenReceiver;
        screenStateReceiver.getClass();
        try {
            service.unregisterReceiver(screenStateReceiver);
        } catch (Exception e) {}

        // currentPlayer must be non-null here; it fades out before the listener is told.
        PlayerHub.currentPlayer.fadeOut();
        PlayerHub.stopCallback.onStop(service);
    }
}
