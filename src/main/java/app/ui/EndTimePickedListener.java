/*
 * Receives the time chosen in a picker, stores it as the session record's end time and shows the
 * record's formatted end time in the editor.
 */
package app.ui;

import android.widget.TextView;

import app.media.SessionRecord;
import app.pickers.DateTimePickers;

import com.lorrivel.R;

public final class EndTimePickedListener implements DateTimePickers.OnPickedListener {
    public final ScheduleEditView editView;
    public final SessionRecord record;

    public EndTimePickedListener(ScheduleEditView editView, SessionRecord record) {
        this.editView = editView;
        this.record = record;
    }

    @Override
    public final void onPicked(long time) {
        ScheduleEditView editView = this.editView;
        editView.getClass();
        SessionRecord record = this.record;
        // The record is updated first so that formatEndTime reads the newly picked value.
        record.endTime = time;
        ((TextView) editView.findView(R.id.end_time)).setText(record.formatEndTime());
    }
}
