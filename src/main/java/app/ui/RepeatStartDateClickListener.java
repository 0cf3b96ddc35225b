package app.ui;

import android.view.View;

import app.media.Schedule;
import app.pickers.DateTimePickers;

/**
 * On click, opens a date picker from the repeat editor's context. RepeatStartDatePickedListener
 * then writes the picked date into the same schedule as its start date.
 */
public final class RepeatStartDateClickListener implements View.OnClickListener {
    public final RepeatEditView editView;
    public final Schedule schedule;

    public RepeatStartDateClickListener(RepeatEditView editView, Schedule schedule) {
        this.editView = editView;
        this.schedule = schedule;
    }

    @Override
    public final void onClick(View view) {
        RepeatEditView editView = this.editView;
        editView.getClass();
        // A fresh picked-listener is made for each click, always bound to this same editor and
        // schedule.
        RepeatStartDatePickedListener listener = new RepeatStartDatePickedListener(editView, this.schedule);
        DateTimePickers.showDatePicker(editView.context, listener);
    }
}
