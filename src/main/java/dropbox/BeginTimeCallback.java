/*
 * Callback object whose two fields are cast to different types depending on which interface method
 * is called. onProgress treats server as a progress listener, execute treats item as an EventStore
 * and server as events, and onPicked treats them as a dialog and a row state. Each instance
 * therefore fits only the role its constructor arguments match, and a call for any other role
 * fails with ClassCastException.
 */
package dropbox;

import app.dialog.DialogHolder;
import app.pickers.DateTimePickers;

import android.widget.TextView;

import com.lorrivel.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.media.RowState;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import app.transfer.ProgressTracker;

public class BeginTimeCallback implements ProgressTracker.ProgressListener, DateTimePickers.OnPickedListener, SynchronizationGuard.CriticalSection<Object> {

  public final Object item;
  public final Object server;

  public BeginTimeCallback(Object item, Object server) {
    this.item = item;
    this.server = server;
  }

  @Override
  public final void onProgress(int progress, long total) {
    DropboxFileSource source = (DropboxFileSource) item;
    ProgressTracker.ProgressListener listener = (ProgressTracker.ProgressListener) server;
    // Progress and total are passed on unchanged, so the listener sees the same numbers the
    // transfer reported.
    listener.onProgress(progress, total);
  }

  @Override
  public final Object execute() {
    EventStore uploader = (EventStore) item;
    Iterable<PersistedEvent> events = (Iterable<PersistedEvent>) server;
    // Records the events as sent in the store; the result is always null.
    uploader.recordSuccess(events);
    return null;
  }

  @Override
  public final void onPicked(long time) {
    DialogHolder dialog = (DialogHolder) item;
    RowState state = (RowState) server;
    // The picked time is saved on the row's alarm first. It is then shown as 24-hour HH:mm in the
    // default locale, so a time of 14:05 reads "14:05".
    state.alarm.startTime = time;
    TextView txt = (TextView) dialog.findViewById(R.id.begin_time);
    txt.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time)));
  }
}
