/*
 * Holds a SelectionPanel and a shared one-element Boolean array; LoadFinishedRunnable reads both
 * to apply a finished load and record whether it succeeded.
 */
package app.dialog3;

import app.fileops.FileOperationCallbacks;

public final class ExplorerLoadListener implements FileOperationCallbacks.ConflictCallback
{
    public final SelectionPanel presenter;
    public final Boolean[] loaded;

    public ExplorerLoadListener(SelectionPanel presenter, Boolean[] loaded)
    {
        this.presenter = presenter;
        this.loaded = loaded;
    }
}
