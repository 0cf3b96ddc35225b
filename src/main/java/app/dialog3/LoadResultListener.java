package app.dialog3;

import app.fileops.ItemLoader;
import app.fileops.LoadResult;

public final class LoadResultListener implements ItemLoader.ResultListener
{
    public final ExplorerPresenter presenter;

    public LoadResultListener(ExplorerPresenter presenter)
    {
        this.presenter = presenter;
    }

    /**
     * Hands the result to the UI thread, because the follow-up updates views.
     */
    @Override
    public final void onResult(boolean success, LoadResult result)
    {
        presenter.activity.runOnUiThread(new DeferredTask(this, success, result, 0));
    }
}
