/*
 * Defines the adapter contract that lets callers refresh, remove, update, select and look up
 * RecycleBin rows without knowing the concrete adapter class.
 */
package app.explorer2;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.recycle.RecycleBin;

public abstract class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public abstract void refresh();

    public abstract void removeItems(List<RecycleBin> items);

    public abstract void updateItem(RecycleBin item);

    public abstract void selectItem(RecycleBin item);

    public abstract int indexOf(RecycleBin item);

    public abstract List<RecycleBin> getItems();
}
