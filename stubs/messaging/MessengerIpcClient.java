package messaging;

import android.content.Context;
import android.os.Messenger;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ScheduledExecutorService;

import common.ConnectionHolder;

/*
 * Stand-in for a cloud-messaging internal (the served play-services-cloud-messaging library keeps its own one package-private) that only the branches merged into the app.task2 runnables use; nothing in the app creates one.
 * The connection to the messaging service. state: 0 idle, 1 binding, 2 connected, 3 stopped, 4
 * failed. queue holds requests not yet sent, pending the sent ones by id; replyTo receives the
 * replies; connection holds the service's messenger. stop() ends a connection with nothing left
 * to do; fail(reason, code) drops every request and marks the connection failed.
 */
public final class MessengerIpcClient {
    public int state;
    public final Queue<MessengerRequest> queue = new ArrayDeque<>();
    public final SparseArray<MessengerRequest> pending = new SparseArray<>();
    public final Environment environment;
    public final Messenger replyTo;
    public ConnectionHolder connection;

    public MessengerIpcClient(Environment environment, Messenger replyTo) {
        this.environment = environment;
        this.replyTo = replyTo;
    }

    public synchronized void stop() {
        if (state == 2 && queue.isEmpty() && pending.size() == 0) {
            state = 3;
            connection = null;
        }
    }

    public synchronized void fail(String reason, int code) {
        Log.d("MessengerIpcClient", "Disconnected: " + reason + " (" + code + ")");
        state = 4;
        queue.clear();
        pending.clear();
        connection = null;
    }

    /** Where the client runs: its context and the scheduler for request timeouts. */
    public static final class Environment {
        public final Context context;
        public final ScheduledExecutorService scheduler;

        public Environment(Context context, ScheduledExecutorService scheduler) {
            this.context = context;
            this.scheduler = scheduler;
        }
    }
}
