package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lorrivel.R;

import app.media.Schedule;

/**
 * On a long click, clears the schedule's end date by setting it to 0 and then rewrites the
 * editor's date text from the schedule.
 */
public final class ClearTimeLongClickListener implements View.OnLongClickListener {
    public final RepeatEditView editView;
    public final Schedule schedule;

    public ClearTimeLongClickListener(RepeatEditView editView, Schedule schedule) {
        this.editView = editView;
        this.schedule = schedule;
    }

    @Override
    public final boolean onLongClick(View view) {
        RepeatEditView editView = this.editView;
        editView.getClass();
        Schedule schedule = this.schedule;
        schedule.endDate = 0L;
        ((TextView) editView.findView(R.id.txt_date)).setText(schedule.getEndDateText());
        // Returning true marks the long click as consumed.
        return true;
    }
}
