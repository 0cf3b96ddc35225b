/*
 * Receives a task's outcome: its source entry, event, success flag and message.
 */
package app.fileops;

import app.providers.ProviderFileEntry;

public interface TaskResultListener {
    public void onTaskResult(app.providers.ProviderFileEntry source, ListenerEvent event, boolean success, String message);
}
