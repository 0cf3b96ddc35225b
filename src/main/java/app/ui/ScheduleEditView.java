/*
 * Builds the editor row for one session record. The description field is bound so that edits are
 * written back to the record. The row is filled with the record's description, start time, end
 * time and start date. Picker listeners are attached to the start time, end time and start date
 * sections, and a delete listener removes the row's item from the adapter.
 */
package app.ui;

import android.widget.TextView;

import app.editor.Dispatcher;
import app.editor.EditorAdapter;
import app.media.SessionRecord;

import com.lorrivel.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Objects;

public final class ScheduleEditView extends BaseEditView {
    public ScheduleEditView(EditorAdapter adapter, Dispatcher dispatcher, Object item) {
        super(dispatcher);
        SessionRecord record = (SessionRecord) item;
        TextView descriptionView = (TextView) this.findView(R.id.txt_description);
        Objects.requireNonNull(record);
        this.bindText(descriptionView, new ConfigActivationHandler(record));
        ((TextView) this.findView(R.id.txt_description)).setText(record.description == null ? "" : record.description);
        ((TextView) this.findView(R.id.begin_time)).setText(record.formatStartTime());
        ((TextView) this.findView(R.id.end_time)).setText(record.formatEndTime());
        ((TextView) this.findView(R.id.begin_date)).setText(record.elapsedTime == 0L ? "--/--/--" : DateFormat.getDateInstance(3).format(new Date(record.elapsedTime)));
        // Kind 0 selects the time-picker branch of StartTimeClickListener.
        this.findView(R.id.l_start_time).setOnClickListener(new StartTimeClickListener(this, 0, record));
        this.findView(R.id.l_end_time).setOnClickListener(new EndTimeClickListener(this, record));
        this.findView(R.id.l_start_date).setOnClickListener(new StartDateClickListener(this, record));
        this.findView(R.id.delete).setOnClickListener(new DeleteClickListener(adapter, item));
    }
}
