package app.drawer;

import com.lorrivel.Activities.Main.MainActivity;

import app.fileinfo.FileInfoLoader;
import app.fileops.FileOperationCallbacks;
import app.providers.ProviderFileEntry;
import app.recent.RecentDocStore;

/**
 * Holds two objects for a later callback; the roles decide their types. For the file-info dialog
 * (FileInfoLoader.show) loader is the FileInfoLoader and callbacks the explorer, which a tap on a
 * file group reads (media.ui.ClickDispatcher). For the add-shortcut path selector
 * (PopupActionClickListener) loader is the shortcuts panel and callbacks the MainActivity: the
 * folder picked in the selector is saved as a shortcut.
 */
public final class LayoutFactory implements FileInfoLoader.InfoCallback, FileOperationCallbacks.SelectorData {
  public final Object loader;
  public final Object callbacks;

  public LayoutFactory(Object loader, Object callbacks) {
    this.loader = loader;
    this.callbacks = callbacks;
  }

  @Override
  public final void onSelect(ProviderFileEntry entry) {
    MainActivity activity = (MainActivity) callbacks;
    // Shortcuts are the rows of the shortcut store (StorageRegistry "Shortcuts:"), the same rows
    // the document-tree picker adds in MainActivity.onActivityResult.
    new RecentDocStore(activity).updateRecentEntry(entry.path);
    activity.fileSystemController.addShortcut();
  }
}
