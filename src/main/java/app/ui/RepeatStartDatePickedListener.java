/*
 * Stores a date chosen in the picker as the schedule's start date and shows the schedule's
 * formatted start date in the editor's begin-date field.
 */
package app.ui;

import android.widget.TextView;

import com.lorrivel.R;

import app.media.Schedule;
import app.pickers.DateTimePickers;

public final class RepeatStartDatePickedListener implements DateTimePickers.OnPickedListener {
    public final RepeatEditView editView;
    public final Schedule schedule;

    public RepeatStartDatePickedListener(RepeatEditView editView, Schedule schedule) {
        this.editView = editView;
        this.schedule = schedule;
    }

    @Override
    public final void onPicked(long date) {
        RepeatEditView editView = this.editView;
        editView.getClass();
        Schedule schedule = this.schedule;
        // The date is assigned before the text is refreshed so that getStartDateText reads the new
        // value.
        schedule.startDate = date;
        ((TextView) editView.findView(R.id.begin_date)).setText(schedule.getStartDateText());
    }
}
