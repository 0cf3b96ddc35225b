/*
 * Serves either as a time-picker listener, with a ScheduleEditView and a SessionRecord, or as a
 * task continuation, with a RequestDeduplicator and a String key. The continuation clears the key
 * from the pending requests once the task completes.
 */
package app.ui;

import android.widget.TextView;

import app.media.SessionRecord;
import app.messaging.RequestDeduplicator;
import app.pickers.DateTimePickers;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import com.lorrivel.R;

public final class StartTimePickedListener implements DateTimePickers.OnPickedListener, Continuation {
    public final Object owner;
    public final Object data;

    public StartTimePickedListener(Object owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final Object then(Task task) {
        RequestDeduplicator deduplicator = (RequestDeduplicator) this.owner;
        String key = (String) this.data;
        // The key is removed under the deduplicator's lock, and the same task is returned so that
        // its result passes through the chain unchanged.
        synchronized (deduplicator) {
            deduplicator.pendingRequests.remove(key);
            return task;
        }
    }

    @Override
    public final void onPicked(long time) {
        ScheduleEditView editView = (ScheduleEditView) this.owner;
        SessionRecord record = (SessionRecord) this.data;
        editView.getClass();
        // The start time is stored before the text is refreshed so that formatStartTime shows the
        // picked value.
        record.startTime = time;
        ((TextView) editView.findView(R.id.begin_time)).setText(record.formatStartTime());
    }
}
