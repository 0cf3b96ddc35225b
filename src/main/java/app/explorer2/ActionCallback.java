/*
 * Acts as the refresh callback for one row's selection request. On success it shows that row's
 * selection overlay and progress bar, and on refresh it asks the explorer to rebind the item.
 */
package app.explorer2;

import android.view.View;

import java.util.ArrayList;

import app.explorer.FileExplorer;
import app.fileops.ListCallbacks;
import app.recycle.RecycleBin;
import app.media2.ViewUtils;

public final class ActionCallback implements ListCallbacks.RefreshCallback {
    public final ExplorerAdapter adapter;
    public final ItemViewHolder holder;
    public final RecycleBin item;

    public ActionCallback(ExplorerAdapter adapter,
                          ItemViewHolder holder,
                          RecycleBin item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onSelectionChanged(boolean success, boolean refresh, ArrayList result) {
        // The two flags are checked independently, so a single call can both show the overlay and
        // trigger a rebind.
        if (success) {
            ViewUtils.setVisibility(View.VISIBLE, holder.selectionContainer, holder.progressBar);
        }
        // The rebind goes through the controller, which is cast to FileExplorer, rather than
        // through this adapter.
        if (refresh) {
            ((FileExplorer) adapter.controller).updateItem(item);
        }
    }
}
