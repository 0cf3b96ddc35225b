package app.deps;

import providers.Provider;

public final class DeferredProvider<T> implements Provider<T> {
    public static final androidx.recyclerview.widget.n PLACEHOLDER_LOCK = new androidx.recyclerview.widget.n();
    public static final NullProvider NO_OP_PROVIDER = new NullProvider();
    public androidx.recyclerview.widget.n lock = PLACEHOLDER_LOCK;
    /**
     * Until replaced, get() returns null. The field is volatile so other threads see a
     * replacement.
     */
    public volatile Provider<T> delegate = NO_OP_PROVIDER;

    public DeferredProvider() {
    }

    @Override
    public final T get() {
        return this.delegate.get();
    }
}
