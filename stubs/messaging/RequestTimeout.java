package messaging;

import android.util.Log;

/*
 * Stand-in for a cloud-messaging internal (the served play-services-cloud-messaging library keeps its own one package-private) that only the branches merged into the app.task2 runnables use; nothing in the app creates one.
 * Runs when a sent request had no reply in time: the request is dropped, and the client stops
 * if nothing else is left.
 */
public final class RequestTimeout implements Runnable {
    public final MessengerIpcClient client;
    public final int kind;
    public final MessengerRequest request;

    public RequestTimeout(MessengerIpcClient client, int kind, MessengerRequest request) {
        this.client = client;
        this.kind = kind;
        this.request = request;
    }

    @Override
    public void run() {
        synchronized (client) {
            if (client.pending.get(request.id) == request) {
                Log.w("MessengerIpcClient", "Timing out request: " + request.id);
                client.pending.remove(request.id);
                client.stop();
            }
        }
    }
}
