package wakelock;

import android.os.PowerManager;

/*
 * Stand-in for a wake-lock wrapper (the served play-services-stats WakeLock keeps these members
 * private) that only a branch merged into app.task2.WakeLockRunnable uses; nothing in the app
 * creates one. It wraps a PowerManager wake lock under tag: isHeld and release pass through,
 * refCount counts the holds it took, reset() releases them all.
 */
public final class WakeLockState {
    public final Object lock = new Object();
    public final String tag;
    public final PowerManager.WakeLock wakeLock;
    public int refCount;

    public WakeLockState(PowerManager.WakeLock wakeLock, String tag) {
        this.wakeLock = wakeLock;
        this.tag = tag;
    }

    public boolean isHeld() {
        return wakeLock.isHeld();
    }

    public void release() {
        if (refCount > 0) {
            refCount--;
        }
        wakeLock.release();
    }

    public void reset() {
        while (refCount > 0 && wakeLock.isHeld()) {
            release();
        }
        refCount = 0;
    }
}
