package app.ui;

import android.view.View;

import java.util.List;

import app.editor.EditorAdapter;

/**
 * Removes one item from an editor adapter's list when its delete button is clicked, telling the
 * adapter which position went away.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final EditorAdapter adapter;
    public final Object item;

    public DeleteClickListener(EditorAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        EditorAdapter adapter = this.adapter;
        List<?> items = adapter.items;
        Object item = this.item;
        // The position is looked up while the item is still in the list, because after remove it
        // could no longer be found.
        int index = items.indexOf(item);
        adapter.notifyItemRemoved(index);
        adapter.items.remove(item);
    }
}
