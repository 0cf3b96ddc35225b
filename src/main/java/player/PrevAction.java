package player;

import app.player.PlayerHub;

/**
 * The player service's "previous track" action, installed by ServiceStartCallback.
 */
public final class PrevAction implements Runnable {

    @Override
    public void run() {
        PlayerHub.skipPrevious();
    }
}
