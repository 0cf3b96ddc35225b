package app.drawer;

import java.util.ArrayList;

import app.albums.AlbumEditorPanel;
import app.albums.PathSelectorPanel;
import app.albums.TaskRunner;
import app.fileops.ListCallbacks;

/**
 * Listener of the save-into-list selection session that AlbumEditorPanel.bind starts. Each change
 * of the selection puts the new count ("N items") into the path selector's label, on the UI
 * thread.
 */
public final class AlbumEditListener implements ListCallbacks.RefreshCallback {
  public final AlbumEditorPanel editor;
  public final PathSelectorPanel selector;

  public AlbumEditListener(AlbumEditorPanel editor, PathSelectorPanel selector) {
    this.editor = editor;
    this.selector = selector;
  }

  @Override
  public final void onSelectionChanged(boolean success, boolean isRefresh, ArrayList entries) {
    // The selection can change from a background scan, so the label is set on the UI thread.
    editor.mainActivity.runOnUiThread(new TaskRunner(selector, 0, entries));
  }
}
