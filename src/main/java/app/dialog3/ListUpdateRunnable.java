/*
 * Runs on the UI thread after a selection change. It hides the navigation progress bar, then
 * refreshes the selection panel's count with the given replace flag and items.
 */
package app.dialog3;

import android.view.View;

import app.media2.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class ListUpdateRunnable implements Runnable
{
    public final ListUpdateListener listener;
    public final boolean replace;
    public final List items;

    public ListUpdateRunnable(ListUpdateListener listener, boolean replace, ArrayList items)
    {
        this.listener = listener;
        this.replace = replace;
        this.items = items;
    }

    @Override
    public final void run()
    {
        // ViewUtils.setVisible takes its views as an array, here with a single entry.
        View[] views = new View[1];
        SelectionPanel presenter = listener.presenter;
        views[0] = presenter.fileManager.navigationHelper.progressBar;
        ViewUtils.setVisible(false, views);
        SelectionPanel.updateSelectionCount(presenter, replace, items);
    }
}
