package app.drawer;

import android.view.View;

import com.lorrivel.Activities.Main.MainActivity;

import app.explorer.FileExplorer;
import app.providers.ProviderFileEntry;

/**
 * Shortcut settings: closes the drawer and opens the "Shortcuts:" collection in the explorer, where
 * the saved shortcuts are listed and can be handled like any other folder.
 */
public final class ShortcutConfigListener implements View.OnClickListener {
  public final ShortcutsPanel panel;
  public final MainActivity activity;
  public final FileExplorer explorer;

  public ShortcutConfigListener(ShortcutsPanel panel, MainActivity activity, FileExplorer explorer) {
    this.panel = panel;
    this.activity = activity;
    this.explorer = explorer;
  }

  @Override
  public final void onClick(View v) {
    // The close is only posted, so the folder opens first and the drawer closes afterwards.
    panel.closeDrawerDeferred();
    explorer.openFolder(new ProviderFileEntry(activity, "Shortcuts:"));
  }
}
