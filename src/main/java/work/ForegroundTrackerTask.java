/*
 * Reads one work spec by id through database.n() and i(workSpecId). If one is returned and its b()
 * is true, it is put into the dispatcher's s keyed by id and added to t, and t is then passed to
 * u.c.
 */
package work;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;

import workmodel.WorkSpec;
import workmodel.WorkSpecDao;
import workmodel.WorkSpecDao_Impl;

public final class ForegroundTrackerTask implements Runnable {
    public final SystemForegroundDispatcher tracker;
    public final WorkDatabase database;
    public final String workSpecId;

    public ForegroundTrackerTask(SystemForegroundDispatcher tracker, WorkDatabase database, String workSpecId) {
        this.tracker = tracker;
        this.database = database;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
		WorkSpecDao workSpecDao = database.n();
		String str = workSpecId;
		WorkSpecDao_Impl workSpecDaoImpl = (WorkSpecDao_Impl) workSpecDao;
		WorkSpec workSpec = workSpecDaoImpl.i(str);
        if (workSpec != null && workSpec.b()) {
            // Holding tracker.p keeps the put, the add and the c call together against other code
            // locking p; a null spec or a false b() leaves the dispatcher untouched.
            synchronized (tracker.p) {
                tracker.s.put(workSpecId, workSpec);
                tracker.t.add(workSpec);
				SystemForegroundDispatcher tracker = this.tracker;
				tracker.u.c(tracker.t);
            }
        }
    }
}
