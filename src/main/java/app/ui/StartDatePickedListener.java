package app.ui;

import android.widget.TextView;

import app.media.SessionRecord;
import app.pickers.DateTimePickers;

import com.lorrivel.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Stores a date chosen in the picker as the session record's elapsedTime and shows it as the start
 * date in the editor.
 */
public final class StartDatePickedListener implements DateTimePickers.OnPickedListener {
    public final ScheduleEditView editView;
    public final SessionRecord record;

    public StartDatePickedListener(ScheduleEditView editView, SessionRecord record) {
        this.editView = editView;
        this.record = record;
    }

    @Override
    public final void onPicked(long date) {
        ScheduleEditView editView = this.editView;
        editView.getClass();
        SessionRecord record = this.record;
        record.elapsedTime = date;
        TextView dateView = (TextView) editView.findView(R.id.begin_date);
        String text = "--/--/--";
        // The display rule matches the one ScheduleEditView uses when the row is built: a value of
        // 0 keeps the "--/--/--" placeholder, and anything else is formatted as a short date in
        // the default locale.
        if (record.elapsedTime != 0L) {
            DateFormat format = DateFormat.getDateInstance(3);
            text = format.format(new Date(record.elapsedTime));
        }

        dateView.setText(text);
    }
}
