/*
 * Lets one object answer three unrelated callbacks by casting its single owner to the type each
 * callback needs. It forwards selection state for a FileExplorer, chains config activation for a
 * RemoteConfig, and tears down an AudioPlayer once its volume fade ends. Calling a method whose
 * owner has another type fails with ClassCastException.
 */
package app.explorer;

import android.media.MediaPlayer;

import app.fileops.ActionIcons;
import app.fileops.ListCallbacks;
import app.player.AudioEffects;
import app.player.AudioPlayer;

import app.configstore.ConfigContainer;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import remoteconfig.RemoteConfig;

import java.util.List;

public final class DelegatingListener implements ListCallbacks.SelectionCallback, AudioPlayer.VolumeFader.FadeCallback, SuccessContinuation<Object, Boolean> {
    public final Object owner;

    public DelegatingListener(Object owner) {
        this.owner = owner;
    }

    /**
     * Owner must be a FileExplorer; the call passes straight through to its stateListener, which
     * must be set by then.
     */
    @Override
    public final void forwardState(boolean isSearch, ActionIcons action) {
        ((FileExplorer) owner).stateListener.forwardState(isSearch, action);
    }

    /**
     * Waits until both config tasks have finished, whether they succeeded or failed, then runs
     * activate on the config executor. The returned task completes with activate's result.
     */
    @Override
    public final Task<Boolean> then(Object observable) {
        // Here owner must be a RemoteConfig.
        RemoteConfig firestore = (RemoteConfig) owner;
        Task<ConfigContainer> a = firestore.fetchHandler.e.b();
        Task<ConfigContainer> b = firestore.activatedConfigs.b();
        Task<List<Task<?>>> n = Tasks.whenAllComplete(a, b);
        // The list of completed tasks is ignored, so activation runs even if one of the two tasks
        // failed.
        Continuation<List<Task<?>>, Task<Boolean>> oVar = completed -> firestore.activate();
        return n.continueWithTask(firestore.executor, oVar);
    }

    @Override
    public final void onFadeComplete() {
        // Owner must be an AudioPlayer here.
        AudioPlayer player = (AudioPlayer) owner;
        MediaPlayer mediaPlayer = player.mediaPlayer;
        // A failed stop is ignored; any other exception ends the release steps where it occurs and
        // is ignored, so later steps are skipped.
        try {
            mediaPlayer.stop();
        } catch (Exception e) {
        }
        try {
            mediaPlayer.release();
            AudioEffects fx = player.effects;
            fx.dialog.dismissDialog();
            fx.equalizer.release();
        } catch (Exception e) {
        }
    }
}
