package concurrency;

import java.util.HashMap;

/**
 * The items one kind of work holds at the moment, so that a second worker can see that an item
 * is in use and leave it alone. A holder puts its key into entries and releases it when done.
 */
public final class AsyncGate {
    /** Names the kind of work, and is part of every key. */
    public final String name;
    /** How many holders one item may have at a time. */
    public final int permits;
    /** The held items, by key. */
    public final HashMap<String, Object> entries = new HashMap<>();

    public AsyncGate(String name, int permits) {
        this.name = name;
        this.permits = permits;
    }

    public final String keyOf(Object id) {
        return name + ":" + id;
    }

    public final void release(Object id) {
        synchronized (entries) {
            entries.remove(keyOf(id));
        }
    }
}
