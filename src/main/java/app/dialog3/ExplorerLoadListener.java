package app.dialog3;

import app.fileops.FileOperationCallbacks;

/**
 * Carries the presenter and the shared one-element loaded flag for load callbacks.
 */
public final class ExplorerLoadListener implements FileOperationCallbacks.LoadListener
{
    public final ExplorerPresenter presenter;
    public final Boolean[] loaded;

    public ExplorerLoadListener(ExplorerPresenter presenter, Boolean[] loaded)
    {
        this.presenter = presenter;
        this.loaded = loaded;
    }
}
