package dropbox;

import alarm.TimeDialogHost;

import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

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

import l7.s_2;

import app.media.RowState;

import s7.q_2;

import app.transfer.ProgressTracker;

import widget.TimePicker;

/**
 * One class serving several callback interfaces; each method casts the two fields to its own
 * types, so a wrongly paired constructor call only fails, with ClassCastException, when that
 * method runs.
 */
public class EndTimeCallback implements ProgressTracker.ProgressListener, TimePicker.Listener, q_2.a_2, x9.a_2 {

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
   * config.c() events are held, then attaches stored metadata to each.
   */
  @Override
  public final Object apply(Object o) {
    q_2 store = (q_2) parent;
    s_2 context = (s_2) alarm;
    SQLiteDatabase database = (SQLiteDatabase) o;
    s7.e_2 config = store.q;
    ArrayList list = store.H(database, context, config.c());
    i7.d_2[] priorities = i7.d_2.values();
    // fill the remaining room with events of the other priorities
    for (i7.d_2 priority : priorities) {
      if (priority != context.d()) {
        // With a limit of 10 and 7 events already held, 3 more are asked for; the loop stops once
        // nothing is left.
        int remaining = config.c() - list.size();
        if (remaining <= 0) {
          break;
        }
        l7.j_2.a_2 contextBuilder = s_2.a();
        contextBuilder.b(context.b());
        contextBuilder.c(priority);
        contextBuilder.b = context.c();
        list.addAll(store.H(database, contextBuilder.a(), remaining));
      }
    }
    HashMap map = new HashMap<>();
    // Builds a list such as "event_id IN (4,7,9)", with commas only between ids.
    StringBuilder query = new StringBuilder("event_id IN (");
    for (int i = 0; i < list.size(); i++) {
      query.append(((s7.i_2) list.get(i)).b());
      if (i < list.size() - 1) {
        query.append(',');
      }
    }
    query.append(')');
    q_2.J(database.query("event_metadata", new String[]{"event_id", "name", "value"}, query.toString(), null,
        null, null, null), new dc.a_2(map));
    ListIterator iterator = list.listIterator();
    while (iterator.hasNext()) {
      s7.i_2 event = (s7.i_2) iterator.next();
      // Events with no metadata rows are left as they are.
      if (!map.containsKey(event.b())) {
        continue;
      }
      l7.h_2.a_2 eventBuilder = event.a().i();
      for (q_2.b_2 metadata : (Set<q_2.b_2>) map.get(event.b())) {
        eventBuilder.a(metadata.a, metadata.b);
      }
      // Replaced in place through the iterator, so the list keeps its order.
      iterator.set(new s7.b_2(event.b(), event.c(), eventBuilder.b()));
    }
    return list;
  }

  @Override
  public final void onTimeSet(long time) {
    TimeDialogHost dialog = (TimeDialogHost) parent;
    RowState state = (RowState) alarm;
    state.alarm.endTime = time;
    TextView txt = (TextView) dialog.findViewById(R.id.end_time);
    // 24-hour clock, e.g. 14:05.
    txt.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time)));
  }

  /**
   * On success, records fetch status -1 and the fetch time; on failure, xc.e_2 goes to d() and any
   * other cause to c(); a failure with no exception records nothing.
   */
  @Override
  public final Object i(x9.i_2 task) {
    ConfigFetchHandler handler = (ConfigFetchHandler) parent;
    Date fetchTime = (Date) alarm;
    if (task.n()) {
      ConfigMetadataClient metadata = handler.g;
      synchronized (metadata.b) {
        // Written under metadata.b so it does not interleave with other writers holding that lock.
        metadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.getTime()).apply();
      }
    } else {
      Exception cause = task.i();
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
