/*
 * Callback object with two fields cast per method, like BeginTimeCallback. onProgress forwards
 * upload progress. apply loads a batch of persisted events with their metadata from a database.
 * onPicked stores an end time. then records the outcome of a config fetch. A call that does not
 * match the constructor arguments fails with ClassCastException.
 */
package dropbox;

import app.dialog.DialogHolder;
import app.eventstore.EventStore;
import app.pickers.DateTimePickers;

import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.lorrivel.R;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;

import app.media.RowState;

import app.transfer.ProgressTracker;

public class EndTimeCallback implements ProgressTracker.ProgressListener, DateTimePickers.OnPickedListener, EventStore.Function, Continuation {

  public final Object parent;
  public final Object alarm;

  public EndTimeCallback(Object parent, Object alarm) {
    this.parent = parent;
    this.alarm = alarm;
  }

  @Override
  public final void onProgress(int progress, long total) {
    DropboxFileSource source = (DropboxFileSource) parent;
    ProgressTracker.ProgressListener listener = (ProgressTracker.ProgressListener) alarm;
    listener.onProgress(progress, total);
  }

  /**
   * Loads events for the context's priority first, then tops up from the other priorities until
   * config.getLoadBatchSize() events are held, then attaches stored metadata to each.
   */
  @Override
  public final Object apply(Object o) {
    EventStore store = (EventStore) parent;
    TransportContext context = (TransportContext) alarm;
    SQLiteDatabase database = (SQLiteDatabase) o;
    EventStore.Config config = store.config;
    // Events for the context's own priority are loaded first, up to the full batch size.
    ArrayList list = store.loadEvents(database, context, config.getLoadBatchSize());
    Priority[] priorities = Priority.values();
    // fill the remaining room with events of the other priorities
    for (Priority priority : priorities) {
      if (priority != context.getPriority()) {
        // The room left is recomputed before each other priority. For example, with batch size 200
        // and 150 loaded, the next priority loads at most 50, and the loop stops once the batch is
        // full.
        int remaining = config.getLoadBatchSize() - list.size();
        if (remaining <= 0) {
          break;
        }
        // The other-priority context copies the backend name and extras, so only the priority
        // differs.
        TransportContext.Builder contextBuilder = TransportContext.builder();
        contextBuilder.setBackendName(context.getBackendName());
        contextBuilder.setPriority(priority);
        contextBuilder.setExtras(context.getExtras());
        list.addAll(store.loadEvents(database, contextBuilder.build(), remaining));
      }
    }
    HashMap map = new HashMap<>();
    // Ids are joined with commas only between them, so ids 4, 7 and 9 give "event_id IN (4,7,9)".
    StringBuilder query = new StringBuilder("event_id IN (");
    for (int i = 0; i < list.size(); i++) {
      query.append(((PersistedEvent) list.get(i)).getId());
      if (i < list.size() - 1) {
        query.append(',');
      }
    }
    query.append(')');
    // MetadataReader fills the map from event id to the set of metadata rows for that event.
    EventStore.mapCursor(database.query("event_metadata", new String[]{"event_id", "name", "value"}, query.toString(), null,
        null, null, null), new EventStore.MetadataReader(map));
    ListIterator iterator = list.listIterator();
    while (iterator.hasNext()) {
      PersistedEvent event = (PersistedEvent) iterator.next();
      // Events with no metadata rows stay as loaded.
      if (!map.containsKey(event.getId())) {
        continue;
      }
      EventInternal.Builder eventBuilder = event.getEvent().toBuilder();
      for (EventStore.Metadata metadata : (Set<EventStore.Metadata>) map.get(event.getId())) {
        eventBuilder.addMetadata(metadata.key, metadata.value);
      }
      // The event is rebuilt with the same id and context plus its metadata, and set replaces it
      // in place so list order is kept.
      iterator.set(PersistedEvent.create(event.getId(), event.getTransportContext(), eventBuilder.build()));
    }
    return list;
  }

  @Override
  public final void onPicked(long time) {
    DialogHolder dialog = (DialogHolder) parent;
    RowState state = (RowState) alarm;
    // The end time is saved on the row's alarm, then shown as 24-hour HH:mm in the end_time view.
    state.alarm.endTime = time;
    TextView txt = (TextView) dialog.findViewById(R.id.end_time);
    txt.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time)));
  }

  @Override
  public final Object then(Task task) {
    ConfigFetchHandler handler = (ConfigFetchHandler) parent;
    Date fetchTime = (Date) alarm;
    // On success, status -1 and the fetch time in milliseconds are written together while holding
    // metadata.b. On failure, an xc.e_2 exception calls metadata.d() and any other exception calls
    // metadata.c(). A failed task with no exception changes nothing. The task is returned
    // unchanged.
    if (task.isSuccessful()) {
      ConfigMetadataClient metadata = handler.g;
      synchronized (metadata.b) {
        metadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.getTime()).apply();
      }
    } else {
      Exception cause = task.getException();
      if (cause != null) {
        ConfigMetadataClient metadata = handler.g;
        if (cause instanceof xc.e_2) {
          metadata.d();
        } else {
          metadata.c();
        }
      }
    }
    return task;
  }
}
