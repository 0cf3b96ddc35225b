package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lorrivel.R;

import app.editor.Dispatcher;
import app.editor.EditorAdapter;
import app.media.Schedule;
import app.media.ui.ClickDispatcher;
import app.shortcut.DispatchingClickListener;
import app.shortcut.DispatchingLongClickListener;

/**
 * Editor of one schedule row (item_album_schedule): description, daily start and end time, the
 * date range and the weekdays. Every change goes straight into the schedule.
 */
public final class RepeatEditView extends BaseEditView {
    public RepeatEditView(EditorAdapter adapter, Dispatcher dispatcher, Object item) {
        super(dispatcher);
        Schedule schedule = (Schedule) item;
        TextView descriptionView = (TextView) this.findView(R.id.txt_description);
        this.bindText(descriptionView, text -> schedule.description = text);
        descriptionView.setText(schedule.description == null ? "" : schedule.description);
        ((TextView) this.findView(R.id.begin_time)).setText(schedule.getStartTimeText());
        ((TextView) this.findView(R.id.end_time)).setText(schedule.getEndTimeText());
        ((TextView) this.findView(R.id.begin_date)).setText(schedule.getStartDateText());
        ((TextView) this.findView(R.id.txt_date)).setText(schedule.getEndDateText());
        // Kind 1 of ClickDispatcher picks the start time, kind 0 of ActionRouter the end time.
        this.findView(R.id.l_start_time).setOnClickListener(new ClickDispatcher(this, 1, schedule));
        this.findView(R.id.l_end_time).setOnClickListener(new ActionRouter(this, 0, schedule));
        // A click picks a date, a long click clears it.
        View startDateRow = this.findView(R.id.l_start_date);
        startDateRow.setOnClickListener(new RepeatStartDateClickListener(this, schedule));
        startDateRow.setOnLongClickListener(new DispatchingLongClickListener(this, 1, schedule));
        View endDateRow = (View) this.findView(R.id.txt_date).getParent();
        endDateRow.setOnClickListener(new DispatchingClickListener(this, 1, schedule));
        endDateRow.setOnLongClickListener(new ClearTimeLongClickListener(this, schedule));
        int[] days = {R.id.su, R.id.mo, R.id.tu, R.id.we, R.id.th, R.id.fr, R.id.sa};
        boolean[] selected = {schedule.sunday, schedule.monday, schedule.tuesday, schedule.wednesday, schedule.thursday, schedule.friday, schedule.saturday};
        for (int i = 0; i < days.length; i++) {
            View dayView = this.findView(days[i]);
            // DayToggleListener reads the selection back from this alpha.
            dayView.setAlpha(selected[i] ? 1.0F : 0.5F);
            dayView.setOnClickListener(new DayToggleListener(dayView, days[i], schedule));
        }
        this.findView(R.id.delete).setOnClickListener(new DeleteClickListener(adapter, item));
    }
}
