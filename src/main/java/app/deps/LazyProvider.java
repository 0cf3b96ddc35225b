/*
 * Memoizing provider using double-checked locking. The first get calls the delegate under the
 * lock, stores its result and drops the delegate; later calls read the volatile value without
 * locking.
 */
package app.deps;

import com.google.firebase.inject.Provider;

public final class LazyProvider<T> implements Provider<T> {
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider<T> delegate;
    public volatile Object value = UNINITIALIZED;

    public LazyProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final T get() {
        Object result;
        Object current = this.value;
        Object uninitialized = UNINITIALIZED;
        // A private sentinel marks the empty state instead of null, so a null result from the
        // delegate is cached too and the delegate runs once.
        if (current == uninitialized) {
            synchronized (this) {
                result = this.value;
                if (result == uninitialized) {
                    result = this.delegate.get();
                    this.value = result;
                    this.delegate = null;
                }
            }
            return (T) result;
        }
        return (T) current;
    }
}
