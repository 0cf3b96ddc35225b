/*
 * Forwards a plain tap on a row to ExplorerAdapter.clickItem with longClick false, using the
 * holder and model captured when the row was bound.
 */
package app.explorer2;

import android.view.View;

import model.ItemModel;

public final class ItemClickListener implements View.OnClickListener {
    public final ExplorerAdapter adapter;
    public final ItemViewHolder holder;
    public final ItemModel model;

    public ItemClickListener(
            ExplorerAdapter adapter,
            ItemViewHolder holder,
            ItemModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        // A new listener is set on each bind, so model.item is the item from the holder's latest
        // binding.
        adapter.clickItem(holder, model.item, false);
    }
}
