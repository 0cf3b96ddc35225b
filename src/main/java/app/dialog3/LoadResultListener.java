/*
 * Posts each forwarded load state to the UI thread as a kind-0 DeferredTask, which updates the
 * navigation actions, refreshes the list and re-publishes the selection count.
 */
package app.dialog3;

import app.fileops.ActionIcons;
import app.fileops.ListCallbacks;

public final class LoadResultListener implements ListCallbacks.SelectionCallback
{
    public final SelectionPanel presenter;

    public LoadResultListener(SelectionPanel presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public final void forwardState(boolean success, ActionIcons result)
    {
        presenter.activity.runOnUiThread(new DeferredTask(this, success, result, 0));
    }
}
