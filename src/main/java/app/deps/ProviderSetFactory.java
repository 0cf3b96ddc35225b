/*
 * Provider of a set that merges the values of a fixed group of providers. The first get creates
 * the cache and fills it from every provider under the lock, then discards the providers. Later
 * gets return a read-only view of the same cache.
 */
package app.deps;

import com.google.firebase.inject.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ProviderSetFactory<T> implements Provider {
    public volatile Set<T> cache = null;
    public volatile Set<Provider<T>> providers;

    public ProviderSetFactory(Collection<Provider<T>> collection) {
        this.providers = Collections.newSetFromMap(new ConcurrentHashMap());
        this.providers.addAll(collection);
    }

    /**
     * Must run once, and only after cache is set, because it uses both fields and sets providers
     * to null at the end. Each value must be non-null because the ConcurrentHashMap-backed set
     * rejects null; equal values collapse into one.
     */
    public final synchronized void drainProviders() {
        Iterator<Provider<T>> iterator = this.providers.iterator();
        while (iterator.hasNext()) {
            this.cache.add(iterator.next().get());
        }
        this.providers = null;
    }

    @Override
    public final Object get() {
        if (this.cache == null) {
            synchronized (this) {
                if (this.cache == null) {
                    this.cache = Collections.newSetFromMap(new ConcurrentHashMap());
                    drainProviders();
                }
            }
        }
        return Collections.unmodifiableSet(this.cache);
    }
}
