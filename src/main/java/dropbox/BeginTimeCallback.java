package dropbox;

import alarm.TimeDialogHost;

import android.widget.TextView;

import com.lorrivel.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.media.RowState;

import r7.k_2;

import app.transfer.ProgressTracker;

import widget.TimePicker;

/**
 * Same pattern as EndTimeCallback: the meaning of item and server depends on which interface
 * method is called.
 */
public class BeginTimeCallback implements ProgressTracker.ProgressListener, TimePicker.Listener, t7.b_2.a_2 {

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
    listener.onProgress(progress, total);
  }

  @Override
  public final Object b() {
    k_2 uploader = (k_2) item;
    Iterable events = (Iterable) server;
    // Hands the events to uploader.c; the result is always null.
    uploader.c.f(events);
    return null;
  }

  @Override
  public final void onTimeSet(long time) {
    TimeDialogHost dialog = (TimeDialogHost) item;
    RowState state = (RowState) server;
    // Stores the begin time on the row's alarm and shows it as HH:mm, e.g. 09:30.
    state.alarm.beginTime = time;
    TextView txt = (TextView) dialog.findViewById(R.id.begin_time);
    txt.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time)));
  }
}
