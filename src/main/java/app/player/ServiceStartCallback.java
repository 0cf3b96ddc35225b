/*
 * Runs when the audio service starts. It registers the noisy-audio and screen on/off receivers on
 * the service and installs the play/pause, next, previous and state actions as static fields of
 * AudioPlayerService. It then forwards the start to PlayerHub.startCallback.
 */
package app.player;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import app.audio.NoisyAudioHandler;
import app.media2.AudioNoisyReceiver;
import app.media2.Receivers;
import app.media2.ScreenStateReceiver;

import com.lorrivel.Core.MediaPlayer.Services.AudioPlayerService;
import player.NextAction;
import player.PrevAction;

public final class ServiceStartCallback implements AudioPlayerService.ServiceStartListener {

    @Override
    public void onStart(AudioPlayerService service) {
        NoisyAudioHandler noisyHandler = new NoisyAudioHandler();

        AudioNoisyReceiver media2 = Receivers.audioNoisyReceiver;
        // getClass throws NullPointerException if the receiver is missing, and it sits outside the
        // try, so that failure is not swallowed.
        media2.getClass();
        try {
            IntentFilter i = new IntentFilter();
            i.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            service.registerReceiver(media2, i);
            // The handler is attached only after registration succeeds; a failed registration
            // leaves the receiver's player unchanged.
            media2.player = noisyHandler;
        } catch (Exception e) {}

        ScreenStateReceiver screenState = Receivers.screenReceiver;
        screenState.getClass();
        try {
            IntentFilter i = new IntentFilter();
            i.addAction(Intent.ACTION_SCREEN_ON);
            i.addAction(Intent.ACTION_SCREEN_OFF);
            // Screen on and off broadcasts go to the ScreenStateReceiver instance, the class whose
            // static screenOn flag gates AudioPlayer's position updates.
            service.registerReceiver(screenState, i);
        } catch (Exception e) {}

        AudioPlayerService audioService = PlayerHub.service;
        PlayPauseAction control = new PlayPauseAction();
        NextAction next = new NextAction();
        PrevAction prev = new PrevAction();
        ServiceStateCallback origin = new ServiceStateCallback();
        audioService.getClass();
        AudioPlayerService.playAction = control;
        AudioPlayerService.nextAction = next;
        AudioPlayerService.prevAction = prev;
        AudioPlayerService.playbackControl = origin;
        // Forwarded last, so the listener sees the receivers and actions already in place.
        PlayerHub.startCallback.onStart(service);
    }
}
