/*
 * Adapts the Dropbox SDK's byte-count progress callback to ProgressTracker: each count goes to
 * reportProgress together with the BeginTimeCallback given at construction.
 */
package dropbox;

import app.transfer.ProgressTracker;

import com.dropbox.core.util.IOUtil;

public class ProgressListener implements IOUtil.ProgressListener {

  public final ProgressTracker manager;
  public final ProgressTracker.ProgressListener callback;

  public ProgressListener(ProgressTracker manager, BeginTimeCallback callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public final void onProgress(long downloaded) {
    manager.reportProgress(downloaded, callback);
  }
}
