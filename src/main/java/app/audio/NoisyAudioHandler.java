package app.audio;

import app.player.PlayerListener;

/**
 * The handler ServiceStartCallback hands to the audio-noisy receiver after registering it.
 */
public final class NoisyAudioHandler implements PlayerListener {
}
