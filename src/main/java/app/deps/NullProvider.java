/*
 * Provider that returns null on every get; DeferredProvider uses it as its default delegate.
 */
package app.deps;

import com.google.firebase.inject.Provider;

public final class NullProvider implements Provider {
    @Override
    public final Object get() {
        return null;
    }
}
