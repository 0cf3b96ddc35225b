package app.drawer;

import app.fileops.FileOperationCallbacks;
import app.tasks.TaskCallbacks;

/**
 * Wraps a callbacks object so it can be passed as a ProviderCallback.
 */
public final class ProviderHolder implements TaskCallbacks.ProviderCallback
{
    public final FileOperationCallbacks source;

    public ProviderHolder(FileOperationCallbacks source)
    {
        this.source = source;
    }
}
