/*
 * Carries one FileOperationCallbacks reference, fixed at construction and readable directly, with
 * no behaviour.
 */
package app.drawer;

import app.fileops.FileOperationCallbacks;

/**
 * Holds a callbacks object.
 */
public final class SourceHolder
{
    public final FileOperationCallbacks source;

    public SourceHolder(FileOperationCallbacks source)
    {
        this.source = source;
    }
}
