package lorrivel.picker;

import com.lorrivel.Activities.FilePicker.FilePickerActivity;

import app.explorer.FileExplorer;
import listing.ListingController;
import app.providers.ProviderFileEntry;
import app.recycle.ScanDocumentsTask;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/** Scans the selected files once the selection is complete. */
public final class SelectionCompleteListener implements ListingController.CompletionCallback {
  public final FilePickerActivity activity;

  public final FileExplorer loader;

  public SelectionCompleteListener(FilePickerActivity activity,
      FileExplorer loader) {

    this.activity = activity;
    this.loader = loader;
  }

  @Override
  public final void onSelectionComplete(ProviderFileEntry entry) {
    // Wraps the activity so ShareIntentBuilder can get it back from the adapter's target.
    PickerEventAdapter listener = new PickerEventAdapter(activity);
    // Starts empty; ShareIntentBuilder fills it and sends it as the result's stream list.
    ArrayList uris = new ArrayList<>();

    try {
      ArrayList items = loader.selection.getItems();
      ShareIntentBuilder callback = new ShareIntentBuilder(activity, uris, listener);
      ScanDocumentsTask task = new ScanDocumentsTask(activity, loader, callback, items);
      task.execute();
    } catch (FileNotFoundException error) {
      // nothing is shared when the files cannot be read
    }
  }

}
