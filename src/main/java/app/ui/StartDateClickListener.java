package app.ui;

import android.view.View;

import app.media.SessionRecord;
import app.pickers.DateTimePickers;

/**
 * On click, opens a date picker. StartDatePickedListener then stores the picked date in the same
 * record's elapsedTime and refreshes the begin-date text.
 */
public final class StartDateClickListener implements View.OnClickListener {
    public final ScheduleEditView editView;
    public final SessionRecord record;

    public StartDateClickListener(ScheduleEditView editView, SessionRecord record) {
        this.editView = editView;
        this.record = record;
    }

    @Override
    public final void onClick(View view) {
        ScheduleEditView editView = this.editView;
        // The editor's context is needed to show the picker dialog.
        editView.getClass();
        StartDatePickedListener listener = new StartDatePickedListener(editView, this.record);
        DateTimePickers.showDatePicker(editView.context, listener);
    }
}
