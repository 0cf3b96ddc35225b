/*
 * Keeps the selection as a map from item id to item, so adding an item twice replaces the entry.
 * Each ItemFilter belongs to one state.
 */
package app.filemanager.ops;

import android.content.Context;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import app.fileops.ActionIcons;
import app.recycle.RecycleBin;

/**
 * Holds selected items and scanning state.
 */
public final class SelectionState {
    public final ItemFilter scanner;
    public RecycleBin pendingItem;
    public boolean active = false;
    public final HashMap<String, RecycleBin> selectedById = new HashMap<>();
    public SelectionState(Context context) {
        scanner = new ItemFilter(context);
    }
    /**
     * With OP_COPY, folders are kept; under any other action a folder in items is skipped
     * silently.
     */
    public final void addSelected(List<RecycleBin> items, ActionIcons action) {
        // Folders are only kept for OP_COPY
        for (RecycleBin blob : items) {
            if (!blob.isFolder() || action.action == ActionIcons.OP_COPY)
                selectedById.put(blob.getId(), blob);
        }
    }
    public final boolean containsAll(List<RecycleBin> items) {
        // Iterates a copy of the input. An empty input returns true.
        for (RecycleBin blob : new ArrayList<>(items))
            if (!selectedById.containsKey(blob.getId()))
                return false;
        return true;
    }
    /**
     * Returns a new list, in HashMap order; if the map changes during the copy, an empty list is
     * returned instead of a partial one.
     */
    public final ArrayList getSelectedList() {
        try {
            return new ArrayList<>(selectedById.values());
        } catch (ConcurrentModificationException e) {
            return new ArrayList<>();
        }
    }
}
