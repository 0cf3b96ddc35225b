/*
 * One adapter implements four callback interfaces, and each method casts target to the single type
 * that method expects. An instance therefore works only for the callback that matches the object
 * it was built with.
 */
package lorrivel.picker;

import android.database.Cursor;

import com.lorrivel.Activities.FilePicker.FilePickerActivity;

import events.DroppedEvent;
import app.eventstore.EventStore;
import app.explorer.DbOpenErrorMapper;
import app.explorer.FileExplorer;
import app.fileops2.FileOperation;
import app.sort.SortAdapter;
import app.transfer.ProgressTracker;

import java.util.ArrayList;

/** Routes callbacks from several sources to the object given at construction. */
public final class PickerEventAdapter implements FilePickerActivity.PickerListener, SortAdapter.Callback,
    ProgressTracker.ProgressListener, EventStore.Function {

  // the object whose callback is served; its type depends on the callback used
  public final Object target;

  public PickerEventAdapter(Object target) {
    this.target = target;
  }

  @Override
  public final void onProgress(int totalSize, long totalItems) {
    // A target of any other type makes this cast throw ClassCastException; totalItems is unused.
    FileOperation.OperationTask task = (FileOperation.OperationTask) target;
    task.owner.updateDialog(null, null, task.buildProgressText(totalSize), null, false);
  }

  @Override
  public final Object apply(Object input) {
    EventStore store = (EventStore) target;

    Cursor cursor = (Cursor) input;
    // Column 0 is read as the id and column 1 as the name, and each row is recorded as dropped for
    // reaching its retry limit.
    while (cursor.moveToNext()) {
      int fileID = cursor.getInt(0);
      String nameField = cursor.getString(1);

      store.recordDropped(fileID, DroppedEvent.Reason.MAX_RETRIES_REACHED, nameField);
    }

    return null;
  }

  public final void onSortChanged(int index) {
    FileExplorer loader = (FileExplorer) target;

    // The sort index is set first so loadFolder sees the new index; loadFolder receives a copy of
    // the first-page items.
    loader.currentFolder.sortIndex = index;
    ArrayList list = new ArrayList<>(loader.firstPageItems());
    loader.loadFolder(list, loader.currentFolder, new DbOpenErrorMapper());
  }
}
