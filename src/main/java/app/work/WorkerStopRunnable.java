/*
 * Runs on the worker's lock field t. If the worker's u flag is set, a new Retry result is passed
 * to v.j; otherwise the completer is passed to v.l.
 */
package app.work;

import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.concurrent.WorkerCompleter;

public final class WorkerStopRunnable implements Runnable {
    public final WorkerCompleter completer;
    public final ConstraintTrackingWorker worker;

    public WorkerStopRunnable(ConstraintTrackingWorker constraintTrackingWorker, WorkerCompleter workerCompleter) {
        this.worker = constraintTrackingWorker;
        this.completer = workerCompleter;
    }

    @Override
    public final void run() {
        // Holding the lock makes the flag check and the following call one step with respect to
        // other code that synchronizes on t.
        synchronized (this.worker.t) {
            if (this.worker.u) {
                ConstraintTrackingWorker constraintTrackingWorker = this.worker;
                ListenableWorker.Result.Retry result = new ListenableWorker.Result.Retry();
                constraintTrackingWorker.v.j(result);
            } else {
                this.worker.v.l(this.completer);
            }
        }
    }
}
