/*
 * On click, opens a time picker from the schedule editor's context. The picked time then goes to
 * EndTimePickedListener, which stores it as the same record's end time and refreshes the end-time
 * text.
 */
package app.ui;

import android.view.View;

import app.media.SessionRecord;
import app.pickers.DateTimePickers;

public final class EndTimeClickListener implements View.OnClickListener {
    public final ScheduleEditView editView;
    public final SessionRecord record;

    public EndTimeClickListener(ScheduleEditView editView, SessionRecord record) {
        this.editView = editView;
        this.record = record;
    }

    @Override
    public final void onClick(View view) {
        ScheduleEditView editView = this.editView;
        editView.getClass();
        EndTimePickedListener listener = new EndTimePickedListener(editView, this.record);
        DateTimePickers.showTimePicker(editView.context, listener);
    }
}
