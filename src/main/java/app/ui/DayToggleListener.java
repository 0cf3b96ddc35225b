/*
 * Flips one weekday flag of a schedule when that day's view is clicked, then dims or brightens the
 * view to show the new state.
 */
package app.ui;

import android.view.View;

import com.lorrivel.R;

import app.media.Schedule;

public final class DayToggleListener implements View.OnClickListener {
    public final View dayView;
    public final int dayId;
    public final Schedule schedule;

    public DayToggleListener(View dayView, int dayId, Schedule schedule) {
        this.dayView = dayView;
        this.dayId = dayId;
        this.schedule = schedule;
    }

    // A fully opaque day view means the day is currently selected; a click toggles it.
    @Override
    public final void onClick(View view) {
        View dayView = this.dayView;
        boolean selected;
        if (dayView.getAlpha() == 1.0F) {
            selected = true;
        } else {
            selected = false;
        }

        int dayId = this.dayId;
        Schedule schedule = this.schedule;
        // Only the flag whose id equals dayId changes. An id that matches none of the seven ids
        // leaves the schedule unchanged, but the view's alpha still flips.
        if (dayId == R.id.su) {
            schedule.sunday = !selected;
        }

        if (dayId == R.id.mo) {
            schedule.monday = !selected;
        }

        if (dayId == R.id.tu) {
            schedule.tuesday = !selected;
        }

        if (dayId == R.id.we) {
            schedule.wednesday = !selected;
        }

        if (dayId == R.id.th) {
            schedule.thursday = !selected;
        }

        if (dayId == R.id.fr) {
            schedule.friday = !selected;
        }

        if (dayId == R.id.sa) {
            schedule.saturday = !selected;
        }

        // Example: a day at alpha 1.0 sets its flag to false and drops to 0.5. The next click sees
        // 0.5, sets the flag to true and returns to 1.0. Any alpha other than exactly 1.0 counts
        // as unselected.
        dayView.setAlpha(selected ? 0.5F : 1.0F);
    }
}
