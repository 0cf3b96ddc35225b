/*
 * Serves as two kinds of callback, depending on the target it wraps. As a task result listener,
 * the target is a FileExplorer, reloaded only when the task succeeded. As a fade callback, the
 * target is an AudioPlayer, whose media player is paused when the fade ends if it is stopping.
 */
package app.drawer;

import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.fileops.ListenerEvent;
import app.fileops.TaskResultListener;
import app.player.AudioPlayer;
import app.providers.ProviderFileEntry;

/** Reloads the explorer after a successful operation, or pauses the player when its fade ends. */
public final class PlaybackCallbacks implements TaskResultListener, AudioPlayer.VolumeFader.FadeCallback {
	public final Object target;
	public PlaybackCallbacks(Object target) { this.target = target; }

	@Override
	public final void onTaskResult(ProviderFileEntry entry, ListenerEvent event, boolean result, String hash) {
		FileOperationCallbacks presenter = (FileOperationCallbacks) target;
		// A failed task leaves the listing as it was.
		if (result) {
			FileExplorer child = (FileExplorer) presenter;
			child.reload();
		}
	}

	@Override
	public final void onFadeComplete() {
		AudioPlayer playback = (AudioPlayer) target;
		try {
			// A fade that ends while the player is not stopping leaves playback running.
			if (playback.stopping) {
				playback.mediaPlayer.pause();
			}
		} catch (Exception e) { }
	}
}
