/*
 * Click listener that dispatches on type. Type 0 asks the user to confirm removing a drawer
 * shortcut. Any other type removes an item from a ShortcutAdapter's list and tells its list
 * adapter.
 */
package app.shortcut;

import android.view.View;

import app.media2.StoragePaths;
import app.recycle.DocumentPath;
import app.shortcut.adapter.ShortcutAdapter;
import app.shortcut.model.ShortcutEntry;
import app.translate.ResourceUtils;
import app.ui.dialog.MessageDialog;

import com.lorrivel.R;

public final class ShortcutActionListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object argument;
    public ShortcutActionListener(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    public final void onClick(View it) {
        switch (type) {
            case 0: {
                ShortcutListView list = (ShortcutListView) this.target;
                ShortcutEntry item = (ShortcutEntry) this.argument;
                String parentPath = item.file.getParentPath();
                // The dialog shows the translated display name of the parent path, the same name
                // populate puts on the row.
                String fileName = DocumentPath.getDisplayName(parentPath);
                fileName = ResourceUtils.translate(StoragePaths.appContext, fileName);
                String label = StoragePaths.getLocalizedString(R.string.remove_shortcut);
                MessageDialog dialog = new MessageDialog(list.activity, fileName, label);
                // Only confirming runs RemoveShortcutListener, which deletes the stored row and
                // rebuilds the list.
                dialog.setOkButton("", new RemoveShortcutListener(list, item));
                dialog.showDialog();
                return;
            }

            default: {
                ShortcutAdapter shortcutAdapter = (ShortcutAdapter) this.target;
                // The index is read before removal, because afterwards the item is no longer in
                // the list. The list adapter is notified first, and then the backing list changes.
                int index = shortcutAdapter.items.indexOf(this.argument);
                shortcutAdapter.listAdapter.notifyItemRemoved(index);
                shortcutAdapter.items.remove(this.argument);
                return;
            }
        }
    }
}
