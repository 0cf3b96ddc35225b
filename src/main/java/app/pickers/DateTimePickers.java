package app.pickers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * The system time and date pickers. Both start at the current time and hand the picked value to
 * the listener as epoch milliseconds in the default time zone: a time is today at the picked hour
 * and minute, a date is the picked day at midnight.
 */
public final class DateTimePickers {

    public interface OnPickedListener {
        void onPicked(long millis);
    }

    public static void showTimePicker(Context context, OnPickedListener listener) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
            picked.set(Calendar.MINUTE, minute);
            picked.set(Calendar.SECOND, 0);
            picked.set(Calendar.MILLISECOND, 0);
            listener.onPicked(picked.getTimeInMillis());
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), DateFormat.is24HourFormat(context)).show();
    }

    public static void showDatePicker(Context context, OnPickedListener listener) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, dayOfMonth);
            listener.onPicked(picked.getTimeInMillis());
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
