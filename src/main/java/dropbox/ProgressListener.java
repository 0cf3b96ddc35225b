package dropbox;

import app.transfer.ProgressTracker;

/**
 * Passes each downloaded count to the tracker along with the callback it belongs to.
 */
public class ProgressListener implements v6.b_2.c_2 {

  public final ProgressTracker manager;
  public final ProgressTracker.ProgressListener callback;

  public ProgressListener(ProgressTracker manager, BeginTimeCallback callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public final void a(long downloaded) {
    manager.reportProgress(downloaded, callback);
  }
}
