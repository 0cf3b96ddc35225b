package adview;

import com.google.android.gms.internal.ads.bj0;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * Runs step kind of its bj0 target.
 */
public final class ExecutorTask implements Runnable {
    public final int kind;
    public final bj0 target;

    public ExecutorTask(int kind, bj0 target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        target.step(kind);
    }
}
