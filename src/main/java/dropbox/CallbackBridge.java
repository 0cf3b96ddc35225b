package dropbox;

import app.album.AlbumDialog;

import app.fileops.FileOperationCallbacks;

import java.util.Map;
import java.util.Set;

import app.media.ScanSource;

import app.providers.ProviderFileEntry;

import r7.k_2;

import app.transfer.ProgressTracker;

/**
 * Same pattern as EndTimeCallback: item and data are cast differently in each method.
 */
public class CallbackBridge implements v6.b_2.c_2, FileOperationCallbacks.SelectorData, t7.b_2.a_2 {

  public final Object item;
  public final Object data;

  public CallbackBridge(Object item, Object data) {
    this.item = item;
    this.data = data;
  }

  @Override
  public final void a(long value) {
    ((ProgressTracker) item).reportProgress(value, (ProgressTracker.ProgressListener) data);
  }

  @Override
  public final Object b() {
    k_2 uploader = (k_2) item;
    Map errors = (Map) data;
    for (Map.Entry entry : (Set<Map.Entry>) errors.entrySet()) {
      // Each count is widened from int, and every key is reported with the INVALID_PAYLOD reason.
      long count = ((Integer) entry.getValue()).intValue();
      o7.c_2.a_2 reason = o7.c_2.a_2.INVALID_PAYLOD;
      String key = (String) entry.getKey();
      uploader.i.d(count, reason, key);
    }
    return null;
  }

  @Override
  public final void onDialogResult(ProviderFileEntry result) {
    AlbumDialog parent = (AlbumDialog) item;
    ScanSource callback = (ScanSource) data;
    parent.reset();
    // Root entries and paths starting with "Editable:" clear docIdSrc; the dialog is reset before
    // fields are filled.
    callback.docIdSrc = result.isRoot() || result.path.startsWith("Editable:") ? null : result.path;
    parent.populateFields(callback);
  }
}
