/*
 * Runs startup initializers declared in manifest metadata, creating each one once along with its
 * dependencies. discoverInitializers collects Initializer classes whose metadata value matches a
 * marker string, then calls initializeWithDependencies for each. That method builds dependencies
 * depth-first before calling create, caches each result by class, and uses a tracker set of
 * in-progress classes to detect cycles. A single process-wide instance is reached through
 * getInstance.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.lorrivel.R;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import androidx.startup.Initializer;

public final class AppInitializer {

    public static final Object lock = new Object();
    /**
     * volatile so that the double-checked null test in getInstance sees a fully built instance.
     */
    public static volatile AppInitializer instance;
    public final Context appContext;
    public final HashSet discovered;
    /**
     * Maps each initializer class to the object its create returned; a class present here is never
     * constructed again.
     */
    public final HashMap initialized;

    public final Object initializeWithDependencies(Class type, HashSet tracker) {
        boolean tracing = androidx.tracing.Trace.isEnabled();
        try {
            if (tracing) {   Trace.beginSection(type.getSimpleName()); }
            // The tracker holds the classes on the current dependency path. For example, if A
            // depends on B and B depends on A, both are added, then B's dependency A is found here
            // and this throws, reaching callers wrapped in StartupException.
            if (tracker.contains(type)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", new Object[]{type.getName()}));
            }
            if (!initialized.containsKey(type)) {
                tracker.add(type);
                try {
                    // Requires a no-arg constructor. Any failure here, in a dependency or in
                    // create is rethrown wrapped in StartupException.
                    Initializer initializer = (Initializer) type.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List depTypes = initializer.dependencies();
                    if (!depTypes.isEmpty()) {
                        for (Object dependencyType : depTypes) {
                            if (!initialized.containsKey(dependencyType)) {
                                initializeWithDependencies((Class) dependencyType, tracker);
                            }
                        }
                    }
                    Object result = initializer.create(appContext);
                    // Removing the class after success leaves the tracker as it was on entry, so
                    // later branches that reach this class find it cached rather than in the
                    // tracker.
                    tracker.remove(type);
                    initialized.put(type, result);
                    return result;
                } catch (java.lang.Throwable wrapped) {
                    throw new StartupException(wrapped);
                }
            }
        } finally {
            Trace.endSection();
        }
        // Reached only for a class that is already initialized, whose cached result is returned.
        return initialized.get(type);
    }

    public AppInitializer(Context ctx) {
        appContext = ctx.getApplicationContext();
        discovered = new HashSet();
        initialized = new HashMap();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static AppInitializer getInstance(Context ctx) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(ctx);
                }
            }
        }
        return instance;
    }

    public final void discoverInitializers(Bundle meta) {
        String marker;
        marker = appContext.getString(R.string.androidx_startup);
        // A null bundle does nothing.
        if (meta == null) {   return; }
        try {
            HashSet leaves = new HashSet();
            for (String key : meta.keySet())
                if (marker.equals(meta.getString(key, null))) {
                    Class type = Class.forName(key);
                    // Classes that are not Initializers are skipped; an unknown class name throws
                    // StartupException.
                    if (Initializer.class.isAssignableFrom(type)) {
                        discovered.add(type);
                    }
                }
            // One tracker is shared across all discovered classes; each successful initialization
            // removes its own entry, so the tracker is empty again between iterations.
            for (Object type : discovered) {
                initializeWithDependencies((Class) type, leaves);
            }
        } catch (ClassNotFoundException e) {
            throw new StartupException(e);
        }
    }
}
