/*
 * Refresh callback that updates the panel's item-count label through ItemCountUpdater, posted with
 * runOnUiThread so the view is changed on the UI thread.
 */
package lorrivel.picker;

import app.albums.PathSelectorPanel;

import com.lorrivel.Activities.FilePicker.FilePickerActivity;

import app.fileops.ListCallbacks;

import java.util.ArrayList;

public final class FolderListLoadedListener implements ListCallbacks.RefreshCallback {

  public final FilePickerActivity activity;

  public final PathSelectorPanel summaryBinding;

  public FolderListLoadedListener(FilePickerActivity activity,
      PathSelectorPanel summaryBinding) {

    this.activity = activity;
    this.summaryBinding = summaryBinding;
  }

  @Override
  public final void onSelectionChanged(boolean wasCancelled, boolean atEndOfFolder, ArrayList folderList) {
    // Both flags are ignored. The list is passed by reference, so the count shows its size when
    // the runnable runs.
    activity.runOnUiThread(new ItemCountUpdater(activity, summaryBinding, folderList));
  }
}
