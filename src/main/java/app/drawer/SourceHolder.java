package app.drawer;

import app.fileops.FileOperationCallbacks;
import app.tasks.TaskCallbacks;

/**
 * Wraps a callbacks object so it can be passed as a SourceCallback.
 */
public final class SourceHolder implements TaskCallbacks.SourceCallback
{
    public final FileOperationCallbacks source;

    public SourceHolder(FileOperationCallbacks source)
    {
        this.source = source;
    }
}
