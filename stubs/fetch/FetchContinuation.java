package fetch;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

/*
 * Stand-in for Firebase Remote Config's fetch step (part of the Remote Config replacement; see
 * remoteconfig.RemoteConfig): given the task with the last fetched values, fetches again when
 * they are older than the minimum interval (seconds).
 */
public final class FetchContinuation implements Continuation<Object, Task<Object>> {
    public final ConfigFetchHandler handler;
    public final long minimumInterval;

    public FetchContinuation(ConfigFetchHandler handler, long minimumInterval) {
        this.handler = handler;
        this.minimumInterval = minimumInterval;
    }

    @Override
    public Task<Object> then(Task<Object> cached) {
        return (Task) handler.fetch(cached, minimumInterval);
    }
}
