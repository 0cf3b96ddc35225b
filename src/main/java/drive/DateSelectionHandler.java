/*
 * Serves as one callback for three separate roles, chosen by which interface method the caller
 * invokes. host and delegate are stored untyped and each method casts them to the pair it expects,
 * so an instance built for one role throws ClassCastException if called through another.
 */
package drive;

import android.widget.TextView;

import chooser.ItemChooser;

import com.lorrivel.R;

import app.dialog.DialogHolder;
import app.pickers.DateTimePickers;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import items.ItemCallback;

import java.text.DateFormat;
import java.util.Date;

import app.media.RowState;

import app.transfer.ProgressTracker;

public final class DateSelectionHandler implements ProgressTracker.ProgressListener, DateTimePickers.OnPickedListener, SynchronizationGuard.CriticalSection<Object> {
    public final Object host;
    public final Object delegate;

    @Override
    public final void onProgress(int id, long progress) {
        DriveSessionManager session = (DriveSessionManager) host;
		ProgressTracker.ProgressListener listener = (ProgressTracker.ProgressListener) delegate;

        session.getClass();
        listener.onProgress(id, progress);
        session.pickerListener.getClass();
    }

    @Override
    public final Object execute() {
        ItemChooser chooser = (ItemChooser) host;
		ItemCallback callback = (ItemCallback) delegate;

        return chooser.factory.create(callback);
    }

    @Override
    public final void onPicked(long newDate) {
        DialogHolder dialog = (DialogHolder) host;
		RowState state = (RowState) delegate;

        dialog.getClass();
        state.alarm.startDate = newDate;
        TextView dateView = (TextView) dialog.findViewById(R.id.begin_date);
		DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        dateView.setText(format.format(new Date(newDate)));
    }

    public DateSelectionHandler(Object host, Object delegate) {
        this.host = host;
        this.delegate = delegate;
    }
}
