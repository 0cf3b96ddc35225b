/*
 * Selection callback that starts the scan-and-return chain: it runs a ScanDocumentsTask over the
 * selected items, with a ShareIntentBuilder as the task's callback.
 */
package lorrivel.picker;

import com.lorrivel.Activities.FilePicker.FilePickerActivity;

import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.providers.ProviderFileEntry;
import app.recycle.ScanDocumentsTask;

import java.util.ArrayList;

/** Scans the selected files once the selection is complete. */
public final class SelectionCompleteListener implements FileOperationCallbacks.SelectorData {
  public final FilePickerActivity activity;

  public final FileExplorer loader;

  public SelectionCompleteListener(FilePickerActivity activity,
      FileExplorer loader) {

    this.activity = activity;
    this.loader = loader;
  }

  @Override
  public final void onSelect(ProviderFileEntry entry) {
    // The adapter wraps the activity so ShareIntentBuilder can recover it later from the adapter's
    // target field; the entry argument is unused.
    PickerEventAdapter listener = new PickerEventAdapter(activity);
    // Starts empty; ShareIntentBuilder fills it in onItems.
    ArrayList uris = new ArrayList<>();

    ArrayList items = loader.selection.getSelectedItems();
    ShareIntentBuilder callback = new ShareIntentBuilder(activity, uris, listener);
    ScanDocumentsTask task = new ScanDocumentsTask(activity, loader, callback, items);
    task.execute();
  }

}
