/*
 * Runnable that carries a target and a payload for later execution, with the kind code choosing
 * the work. Kind 0 hands a list to a FileOperation's notification UI. Other kinds register a
 * Provider with a ProviderSetFactory, either as the provider itself or as its resolved value.
 */
package app.fileops2;

import app.deps.ProviderSetFactory;
import com.google.firebase.inject.Provider;

import java.util.List;
import java.util.Set;

public final class DeferredAction
implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((FileOperation) target).notificationUi.showItems((List) payload);
                return;

            default: {
                ProviderSetFactory factory = (ProviderSetFactory) target;
                Provider source = (Provider) payload;
                Object value = source;
                // Locking the factory makes the choice between the two sets and the add happen as
                // one step for any other code synchronized on the same factory.
                synchronized (factory) {
                    Set set;
                    // until the values are resolved, the providers themselves are collected
                    if (factory.cache == null) {
                        set = factory.providers;
                    } else {
                        set = factory.cache;
                        // Once a cache exists the provider is resolved right away, so get() runs
                        // while the factory lock is held.
                        value = source.get();
                    }
                    set.add(value);
                }
                return;
            }
        }
    }

    public DeferredAction(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
