package app.dialog3;

import app.fileops.ItemLoader;

import java.util.ArrayList;

public final class ListUpdateListener implements ItemLoader.ListListener
{
    public final ExplorerPresenter presenter;

    public ListUpdateListener(ExplorerPresenter presenter)
    {
        this.presenter = presenter;
    }

    /**
     * The list is posted to the UI thread, where the progress view is hidden and the items shown.
     */
    @Override
    public final void onListLoaded(boolean partial, boolean replace, ArrayList list)
    {
        presenter.activity.runOnUiThread(new ListUpdateRunnable(this, replace, list));
    }
}
