/*
 * Runnable that sets the panel label to the list size followed by a localized word; callers post
 * it to the UI thread.
 */
package lorrivel.picker;

import app.albums.PathSelectorPanel;

import com.lorrivel.Activities.FilePicker.FilePickerActivity;
import com.lorrivel.R;

import java.util.ArrayList;
import java.util.List;

/** Shows the number of listed items in the panel's label. */
public final class ItemCountUpdater implements Runnable {

  public final FilePickerActivity activity;

  public final PathSelectorPanel binding;

  public final List selectedItems;

  public ItemCountUpdater(FilePickerActivity activity,
       PathSelectorPanel binding,
      ArrayList selectedItems) {

    this.activity = activity;
    this.binding = binding;
    this.selectedItems = selectedItems;
  }

  @Override
  public final void run() {
    // For three entries this gives "3 " followed by the items string; the size is read at run
    // time, not at construction.
    String ct = selectedItems.size() + " " + activity.getString(R.string.items);
    binding.label.setText(ct);
  }
}
