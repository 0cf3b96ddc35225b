package r7;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

/*
 * Stand-in for the state of the datatransport WorkInitializer (transport-runtime), under the name
 * the app's R8-merged ServiceCallbackAdapter uses: the real class keeps its event store and work
 * scheduler in private fields, which that class reads. Only those two fields are here.
 */
public final class n {
    /** The store whose active contexts are scheduled. */
    public final EventStore b;
    /** The scheduler each active context is handed to. */
    public final WorkScheduler c;

    public n(EventStore b, WorkScheduler c) {
        this.b = b;
        this.c = c;
    }
}
