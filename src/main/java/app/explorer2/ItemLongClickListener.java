/*
 * Forwards a long press on a row to ExplorerAdapter.clickItem with longClick true, using the
 * holder and model captured at bind time.
 */
package app.explorer2;

import android.view.View;

import model.ItemModel;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ExplorerAdapter adapter;
    public final ItemViewHolder holder;
    public final ItemModel model;

    public ItemLongClickListener(
            ExplorerAdapter adapter,
            ItemViewHolder holder,
            ItemModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final boolean onLongClick(View v) {
        adapter.clickItem(holder, model.item, true);
        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }
}
