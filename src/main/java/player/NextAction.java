package player;

import app.player.PlayerHub;

/**
 * The player service's "next track" action, installed by ServiceStartCallback.
 */
public final class NextAction implements Runnable {

    @Override
    public void run() {
        PlayerHub.skipNext();
    }
}
