/*
 * Tracks which work specs are held back by one constraint and reports changes in that constraint
 * to a controller. updateConstraints picks the ids of matching specs and registers this object as
 * a listener on the shared tracker. The tracker then calls onConstraintChanged with each new
 * state, and notifyController reports the ids as met or not met. The tracker's listener set and
 * current state are guarded by its lock, and the callback is read under the ConstraintsTracker's
 * lock.
 */
package app.constraints;

import c2.WorkSpec;

import java.util.ArrayList;
import java.util.Collection;

import t1.WorkLogger;

public abstract class ConstraintController<T> implements y1.StateListener<T> {

    public T data;
    public Controller controller;
    public final a2.StateTracker<T> tracker;
    public final ArrayList matchingIds = new ArrayList();

    public ConstraintController(a2.StateTracker<T> tracker2){
        tracker = tracker2;
    }

    @Override
    public final void onConstraintChanged(T data1) {
        data = data1;
        notifyController(controller, data1);
    }

    public final void notifyController(Controller controller1, T data) {
        // With no matching ids or no controller there is nothing to report, so the change is only
        // stored in data.
        if(matchingIds.isEmpty() || controller1 == null){
            return;
        }
        // A null state counts as constrained, so the ids are reported as not met until a real
        // state arrives.
        if(data != null && !isConstrained(data)){
            ((y1.ConstraintsTracker)controller1).onConstraintMet(matchingIds);
        } else {
            y1.ConstraintsTracker constraintsTracker = (y1.ConstraintsTracker)controller1;
            synchronized (constraintsTracker.lock){
                y1.ConstraintsCallback callback = constraintsTracker.callback;
                if (callback != null){
                    callback.onAllConstraintsNotMet(matchingIds);
                }
            }
        }
    }
    public final void updateConstraints(Collection workSpecs) {
        // The ids are rebuilt on each call, so specs absent from workSpecs drop out.
        matchingIds.clear();
        for(Object param : workSpecs){
            if(matches((c2.WorkSpec)param)){
                matchingIds.add(((c2.WorkSpec)param).id);
            }
        }
        if(matchingIds.isEmpty()){
            tracker.removeListener(this);
        } else {
            a2.StateTracker<T> trackere = tracker;
            synchronized (trackere.lock){
                // add returns false when this listener is already registered, so only a new
                // registration starts tracking and delivers the current state at once.
                if (trackere.listeners.add(this)){
                    // The first listener starts tracking and reads the initial state.
                    if (trackere.listeners.size() == 1){
                        trackere.currentState = trackere.getInitialState();
                        WorkLogger.get().debug(a2.StateTracker.TAG, String.format("%s: initial state = %s", trackere.getClass().getSimpleName(), trackere.currentState));
                        trackere.startTracking();
                    }
                    onConstraintChanged(trackere.currentState);
                }
            }
        }
        // Reports with the last stored state, so the controller hears about the new id set even
        // when the listener was already registered.
        notifyController(controller, data);
    }
    public abstract boolean matches(WorkSpec workSpec);

    public abstract boolean isConstrained(T data);

    public interface Controller{
    }
}
