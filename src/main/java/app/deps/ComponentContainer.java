/*
 * Restricts a component's access to the dependencies it declared. The constructor sorts each
 * declared requirement into direct, provider and set key sets. Each lookup method checks the
 * requested key against the matching set before forwarding to the wrapped runtime, and throws
 * DependencyException otherwise. A component that publishes events also gets Publisher as a direct
 * dependency, and a Publisher requested by class comes back wrapped in PublisherAdapter.
 */
package app.deps;

import events.Publisher;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ComponentContainer implements Component {
    public final Component component;
    public final Set<DependencyKey<?>> directDeps;
    public final Set<DependencyKey<?>> lazyDeps;
    public final Set<DependencyKey<?>> setDeps;

    /**
     * Holds the runtime's Publisher; get(Class) hands out this wrapper instead of the instance
     * itself.
     */
    public static final class PublisherAdapter implements Publisher {
        public final Publisher delegate;

        public PublisherAdapter(Publisher delegate) {
            this.delegate = delegate;
        }
    }

    public ComponentContainer(ComponentInfo componentInfo, ComponentRuntime componentRuntime) {
        boolean direct;
        HashSet directKeys = new HashSet();
        HashSet providerKeys = new HashSet();
        HashSet deferredKeys = new HashSet();
        HashSet setKeys = new HashSet();
        HashSet setProviderKeys = new HashSet();
        // Worked cases: injection 0 with type 2 goes to setKeys, and injection 0 with any other
        // type to directKeys. Injection 2 goes to deferredKeys whatever its type. Any other
        // injection goes to setProviderKeys for type 2, or to providerKeys otherwise.
        Iterator iterator = componentInfo.dependencies.iterator();
        while (iterator.hasNext()) {
            DependencyRequirement requirement = (DependencyRequirement) iterator.next();
            // injection 0 is direct, 2 is deferred, anything else a provider; type 2 marks a set
            int injection = requirement.injection;
            boolean flag = true;
            if (injection == 0) {
                direct = true;
            } else {
                direct = false;
            }
            int type = requirement.type;
            DependencyKey dependencyKey = requirement.key;
            if (direct) {
                if (type != 2) {
                    flag = false;
                }
                if (flag) {
                    setKeys.add(dependencyKey);
                } else {
                    directKeys.add(dependencyKey);
                }
            } else {
                if (injection == 2) {
                    flag = false;
                }
                if (flag) {
                    if (type != 2) {
                        flag = false;
                    }
                    if (flag) {
                        setProviderKeys.add(dependencyKey);
                    } else {
                        providerKeys.add(dependencyKey);
                    }
                } else {
                    deferredKeys.add(dependencyKey);
                }
            }
        }
        // Any component with at least one published event may fetch Publisher directly without
        // listing it among its dependencies.
        if (!componentInfo.publishedEvents.isEmpty()) {
            directKeys.add(DependencyKey.of(Publisher.class));
        }
        // The exposed sets are read-only views over local sets, so nothing can widen what the
        // component may request after construction.
        this.directDeps = Collections.unmodifiableSet(directKeys);
        this.lazyDeps = Collections.unmodifiableSet(providerKeys);
        Collections.unmodifiableSet(deferredKeys);
        this.setDeps = Collections.unmodifiableSet(setKeys);
        Collections.unmodifiableSet(setProviderKeys);
        // The runtime that every permitted lookup is forwarded to.
        this.component = componentRuntime;
    }

    @Override
    public final <T> T get(Class<T> cls) {
        // DependencyKey.of always uses the default qualifier, so a dependency declared with
        // another qualifier cannot be reached through this overload.
        if (this.directDeps.contains(DependencyKey.of(cls))) {
            Object instance = this.component.get(cls);
            // Only this class-based lookup wraps Publisher; the DependencyKey overload below
            // returns whatever the runtime gives for a Publisher key.
            if (!cls.equals(Publisher.class)) {
                return (T) instance;
            }
            return (T) new PublisherAdapter((Publisher) instance);
        }
        throw new DependencyException(String.format("Attempting to request an undeclared dependency %s.", cls));
    }

    @Override
    public final <T> T get(DependencyKey<T> dependencyKey) {
        if (this.directDeps.contains(dependencyKey)) {
            return this.component.get(dependencyKey);
        }
        throw new DependencyException(String.format("Attempting to request an undeclared dependency %s.", dependencyKey));
    }

    @Override
    public final <T> providers.Provider<T> getProvider(DependencyKey<T> dependencyKey) {
        // Only keys sorted as providers pass here; a key declared only as direct or as a set is
        // rejected.
        if (this.lazyDeps.contains(dependencyKey)) {
            return this.component.getProvider(dependencyKey);
        }
        throw new DependencyException(String.format("Attempting to request an undeclared dependency Provider<%s>.", dependencyKey));
    }

    @Override
    public final <T> providers.Provider<T> getProvider(Class<T> cls) {
        // Same check as the key overload, with the default qualifier.
        return getProvider(DependencyKey.of(cls));
    }

    public final Set getSet(Class cls) {
        return getSet(DependencyKey.of(cls));
    }

    @Override
    public final <T> Set<T> getSet(DependencyKey<T> dependencyKey) {
        // Only keys declared with injection 0 and type 2 are allowed as sets; provider-style set
        // requirements do not pass.
        if (this.setDeps.contains(dependencyKey)) {
            return this.component.getSet(dependencyKey);
        }
        throw new DependencyException(String.format("Attempting to request an undeclared dependency Set<%s>.", dependencyKey));
    }
}
