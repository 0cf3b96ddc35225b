package app.drawer;

import app.fileops.FileOperationCallbacks;
import app.columns.ColumnDialog;

/**
 * Wraps a callbacks object so it can be passed as a ColumnListener.
 */
public final class ProviderHolder implements ColumnDialog.ColumnListener
{
    public final FileOperationCallbacks source;

    public ProviderHolder(FileOperationCallbacks source)
    {
        this.source = source;
    }
}
