/*
 * Keeps handlers registered through Subscriber and runs them when events are published. register
 * stores each listener in a concurrent map under the Payload class key, paired with the bus's
 * executor. publish looks that map up and submits one PublishTask per entry to the paired
 * executor. register and getSubscribers synchronize on the bus, and publish only queues an event
 * instead of dispatching it when pendingEvents is non-null.
 */
package app.deps;

import events.Event;
import events.EventHandler;
import events.Publisher;
import events.Subscriber;
import listeners.PayloadListener;
import payloads.Payload;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class EventBus implements Subscriber, Publisher {
    public final HashMap subscribers = new HashMap<>();
    /** Starts null, since nothing drains a queue: a new bus dispatches each event at once. */
    public ArrayDeque pendingEvents;
    public final Executor executor;

    @Override
    public final void register(PayloadListener listener) {
        Executor executor;
        synchronized (this) {
            executor = this.executor;
            // getClass throws NullPointerException here if the bus was built with a null executor.
            executor.getClass();
            // Every listener goes into the one map kept under Payload.class, keyed by the
            // listener, so registering the same listener twice leaves one entry.
            if (!this.subscribers.containsKey(Payload.class)) {
                this.subscribers.put(Payload.class, new ConcurrentHashMap());
            }
            ((ConcurrentHashMap) this.subscribers.get(Payload.class)).put(listener, executor);
        }
    }

    public EventBus(Executor executor) {
        this.executor = executor;
    }

    public final void publish(Event<?> event) {
        event.getClass();
        ArrayDeque queue;
        synchronized (this) {
            queue = this.pendingEvents;
            if (queue != null) {
                queue.add(event);
                return;
            }
        }
        // Dispatch runs outside the lock. The entry set is a live view of a ConcurrentHashMap, so
        // a concurrent register does not make this loop throw.
        for (Map.Entry<EventHandler<Object>, Executor> entry : getSubscribers(event)) {
            entry.getValue().execute(new PublishTask(entry, event));
        }
    }

    public final synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getSubscribers(Event<?> event) {
        HashMap hashMap = this.subscribers;
        event.getClass();
        // Handlers are looked up under the payload class key.
        Map map = (Map) hashMap.get(Payload.class);
        // With no registration yet there are no handlers, and publish submits nothing.
        if (map == null) {
            return Collections.emptySet();
        }
        return map.entrySet();
    }
}
