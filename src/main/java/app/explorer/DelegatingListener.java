package app.explorer;

import android.media.MediaPlayer;

import app.fileops.ActionIcons;
import app.fileops.ListCallbacks;
import app.player.AudioEffects;
import app.player.AudioPlayer;

import s7.o_2;

import x9.i_2;
import x9.l_2;

import yc.e_2;

/**
 * Serves several unrelated callback interfaces. The runtime type of owner must match whichever
 * callback is invoked, or the cast in that method throws.
 */
public final class DelegatingListener implements ListCallbacks.SelectionCallback, AudioPlayer.VolumeFader.FadeCallback, o0.d_2, x9.h_2 {
    public final Object owner;

    public DelegatingListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void forwardState(boolean isSearch, ActionIcons action) {
        ((FileExplorer) owner).stateListener.forwardState(isSearch, action);
    }

    @Override
    public final i_2 c(Object observable) {
        // Here owner must be an xc.b_2.
        xc.b_2 firestore = (xc.b_2) owner;
        i_2<e_2> a = firestore.c.b();
        i_2<e_2> b = firestore.d.b();
        i_2 n = l_2.f(a, b);
        o_2 oVar = new o_2(firestore, a, b);
        return n.h(firestore.b, oVar);
    }

    @Override
    public final void onFadeComplete() {
        AudioPlayer player = (AudioPlayer) owner;
        MediaPlayer mediaPlayer = player.mediaPlayer;
        // Any exception ends the release steps where it occurs and is ignored, so later steps are
        // skipped.
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
            AudioEffects fx = player.effects;
            fx.coroutineJobManager.a();
            fx.virtualizer.release();
        } catch (Exception e) {
        }
    }
}
