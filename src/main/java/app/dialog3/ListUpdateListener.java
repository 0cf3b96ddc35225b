/*
 * Forwards each selection change to the activity's UI thread as a ListUpdateRunnable, passing on
 * the replace flag and the item list.
 */
package app.dialog3;

import app.fileops.ListCallbacks;

import java.util.ArrayList;

public final class ListUpdateListener implements ListCallbacks.RefreshCallback
{
    public final SelectionPanel presenter;

    public ListUpdateListener(SelectionPanel presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public final void onSelectionChanged(boolean partial, boolean replace, ArrayList list)
    {
        presenter.activity.runOnUiThread(new ListUpdateRunnable(this, replace, list));
    }
}
