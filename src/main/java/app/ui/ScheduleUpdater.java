package app.ui;

import android.widget.TextView;

import com.lorrivel.R;

import app.media.Schedule;
import app.pickers.DateTimePickers;

/**
 * Receives the end date picked for a schedule row (DispatchingClickListener kind 1) and shows it.
 */
public final class ScheduleUpdater implements DateTimePickers.OnPickedListener {
    public final BaseEditView editView;
    public final Schedule schedule;

    public ScheduleUpdater(BaseEditView editView, Schedule schedule) {
        this.editView = editView;
        this.schedule = schedule;
    }

    @Override
    public final void onPicked(long date) {
        schedule.endDate = date;
        ((TextView) editView.findView(R.id.txt_date)).setText(schedule.getEndDateText());
    }
}
