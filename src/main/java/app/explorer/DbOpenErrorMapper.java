/*
 * Serves as a completion callback that does nothing, and as an event-store function that rethrows
 * its argument wrapped in a SynchronizationException reporting a database-open timeout.
 */
package app.explorer;

import app.fileops.FileOperationCallbacks;

import app.eventstore.EventStore;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

public final class DbOpenErrorMapper implements FileOperationCallbacks.CompletionCallback, EventStore.Function {
    public static String concat(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    @Override
    public Object apply(Object obj) {
        // A non-Throwable argument fails here with ClassCastException before anything is thrown.
        Throwable error = (Throwable) obj;
        Encoding errorClass = Encoding.of("proto");
        throw new SynchronizationException("Timed out while trying to open db.", error);
    }

    @Override
    public void onDone() {
    }
}
