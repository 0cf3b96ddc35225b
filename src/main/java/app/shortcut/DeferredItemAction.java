/*
 * Opens a shortcut's folder in the file explorer, as a task run later after a shortcut row is
 * tapped. It wraps the entry's file in a provider entry and clears the explorer selection for
 * non-album paths outside a copy session. Then it asks the explorer to open the entry.
 */
package app.shortcut;

import app.explorer.FileExplorer;
import app.fileops.ActionIcons;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.shortcut.model.ShortcutEntry;

import com.lorrivel.Providers.Util.Provider;

import java.io.File;

public final class DeferredItemAction implements Runnable {
    /**
     * The shortcut list whose browser is cast to FileExplorer. The cast fails if the browser is
     * some other FileOperationCallbacks.
     */
    public final ShortcutListView adapter;
    public final ShortcutEntry item;
    public final void run() {
        ShortcutListView adapter = this.adapter;
        ShortcutEntry item = this.item;
        RecycleBin fileItem = item.file;
        // Built from the list's activity and the entry's file, and this wrapper is what openFolder
        // receives.
        ProviderFileEntry clipboardFile = new ProviderFileEntry(adapter.activity, fileItem);
        String fileItemPath = item.file.getPath();
        File externalStorageDir = Provider.externalStorageDir;
        boolean isCopyAction = fileItemPath.startsWith("Albums:");
        // "Albums:" paths keep the current selection. Other paths clear it unless the browser is
        // in a copy session (OP_COPY), which picks items while browsing.
        if (!isCopyAction) {
            FileExplorer fileExplorer = (FileExplorer) adapter.browser;
            if (fileExplorer.selection.dispatcher.currentAction.action != ActionIcons.OP_COPY) {
                fileExplorer.clearSelection();
            }
        }
        FileExplorer browser2 = (FileExplorer) adapter.browser;
        browser2.openFolder(clipboardFile);
    }

    public DeferredItemAction(ShortcutListView adapter, ShortcutEntry item) {
        this.adapter = adapter;
        this.item = item;
    }
}
