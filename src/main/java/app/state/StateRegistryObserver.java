/*
 * A lifecycle observer bound to one state registry. It reacts only to start and stop events and
 * changes no registry state on either.
 */
package app.state;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class StateRegistryObserver implements LifecycleEventObserver {
    public final StateRegistry registry;

    public StateRegistryObserver(StateRegistry stateRegistry) {
        this.registry = stateRegistry;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        StateRegistry stateRegistry = this.registry;
        if (event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_STOP) {
            // Start and stop only require the registry to be present.
            stateRegistry.getClass();
        }
    }
}
