/*
 * Deletes a shortcut once its removal is confirmed. It removes the shortcut's row from the
 * recent-document store by path, drops every entry with the same file id from the list, and then
 * rebuilds the list's views.
 */
package app.shortcut;

import android.view.View;

import app.recent.RecentDocStore;
import app.shortcut.model.ShortcutEntry;

import com.lorrivel.Databases.Util.KeyValueDatabase;

import java.util.ArrayList;

public final class RemoveShortcutListener implements View.OnClickListener {
    public final ShortcutListView adapter;
    public final ShortcutEntry item;

    public final void onClick(View it) {
        try {
            KeyValueDatabase db = new RecentDocStore(adapter.activity);
            // The stored row is matched on the file's path as _doc_id, while the list below is
            // matched on file id.
            db.delete("_doc_id = ?", new String[] { item.file.getPath() });
            // copy
            for (ShortcutEntry other : new ArrayList<>(adapter.items))
                if (other.file.getId().equals(item.file.getId()))
                    adapter.items.remove(other);
            // A copy is passed because populate clears items before adding the given list. Passing
            // items itself would leave the list empty.
            adapter.populate(new ArrayList<>(adapter.items));
        } catch (Throwable thrown) {
            // Any failure is rethrown as it was, checked exceptions included, so the click fails
            // instead of being swallowed.
            throw sneakyThrow(thrown);
        }
    }

    public RemoveShortcutListener(ShortcutListView adapter, ShortcutEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    // rethrows the original throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
