/*
 * Provider whose get forwards to a replaceable volatile delegate. While the delegate is the shared
 * NullProvider, get returns null.
 */
package app.deps;

import com.google.firebase.inject.Provider;

public final class DeferredProvider<T> implements Provider<T> {
    public static final Object PLACEHOLDER_LOCK = new Object();
    public static final NullProvider NO_OP_PROVIDER = new NullProvider();
    public Object lock = PLACEHOLDER_LOCK;
    public volatile Provider<T> delegate = NO_OP_PROVIDER;

    public DeferredProvider() {
    }

    @Override
    public final T get() {
        return this.delegate.get();
    }
}
