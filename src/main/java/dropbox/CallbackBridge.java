/*
 * Callback object with two fields that are cast per method. onProgress hands a byte count to
 * ProgressTracker.reportProgress with data as the listener. execute records dropped-event counts
 * in an EventStore. onSelect refills an AlbumDialog from the chosen provider entry.
 */
package dropbox;

import app.album.AlbumDialog;

import app.eventstore.EventStore;
import events.DroppedEvent;

import app.fileops.FileOperationCallbacks;

import java.util.Map;
import java.util.Set;

import app.media.ScanSource;

import app.providers.ProviderFileEntry;

import com.dropbox.core.util.IOUtil;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import app.transfer.ProgressTracker;

public class CallbackBridge implements IOUtil.ProgressListener, FileOperationCallbacks.SelectorData, SynchronizationGuard.CriticalSection<Object> {

  public final Object item;
  public final Object data;

  public CallbackBridge(Object item, Object data) {
    this.item = item;
    this.data = data;
  }

  @Override
  public final void onProgress(long value) {
    ((ProgressTracker) item).reportProgress(value, (ProgressTracker.ProgressListener) data);
  }

  @Override
  public final Object execute() {
    EventStore uploader = (EventStore) item;
    Map errors = (Map) data;
    // Each entry maps a String key to an Integer count, and every count is recorded with reason
    // INVALID_PAYLOD. For example, {"k": 3} becomes recordDropped(3, INVALID_PAYLOD, "k"). An
    // empty map records nothing.
    for (Map.Entry entry : (Set<Map.Entry>) errors.entrySet()) {
      long count = ((Integer) entry.getValue()).intValue();
      DroppedEvent.Reason reason = DroppedEvent.Reason.INVALID_PAYLOD;
      String key = (String) entry.getKey();
      uploader.recordDropped(count, reason, key);
    }
    return null;
  }

  @Override
  public final void onSelect(ProviderFileEntry result) {
    AlbumDialog parent = (AlbumDialog) item;
    ScanSource callback = (ScanSource) data;
    // The dialog is reset before docIdSrc changes, so populateFields refills it from the updated
    // source.
    parent.reset();
    // Root entries, and paths that start with "Editable:", clear docIdSrc to null; any other path
    // is stored as it is.
    callback.docIdSrc = result.isRoot() || result.path.startsWith("Editable:") ? null : result.path;
    parent.populateFields(callback);
  }
}
