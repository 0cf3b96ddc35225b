package app.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for Firebase Messaging's token request de-duplicator (RequestDeduplicator in
 * firebase-messaging) under the name the app's R8-merged StartTimePickedListener uses: the real
 * class and its map are package-private. Only the map of pending requests, by key, is here.
 */
public final class RequestDeduplicator {
    public final Map<String, Task<String>> pendingRequests = new HashMap<>();
}
