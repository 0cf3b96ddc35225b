/*
 * One callback class serves several unrelated interfaces, and each method casts the stored holder
 * and argument to the types that method needs. The constructing code picks the pair: a
 * DriveSessionManager with a ProgressListener for onProgress, an EventStore with a
 * TransportContext for execute, and an AddShortcutView with a ProviderFileEntry for refresh.
 * onPicked takes a DialogHolder with a RowState, and onTaskResult takes a TaskResultListener with
 * a WakeLockState. Calling a method whose casts do not match the stored pair fails with a
 * ClassCastException.
 */
package app.dialog3;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrivel.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.dialog.DialogHolder;
import app.fileops.ListenerEvent;
import app.fileops.TaskResultListener;
import app.fileops2.TransferController;
import app.main.MainController;
import app.media.RowState;
import app.media2.DisplayUtils;
import app.providers.ProviderFileEntry;
import app.explorer.FileExplorer;
import app.pickers.DateTimePickers;
import app.transfer.ProgressTracker;
import drive.DriveSessionManager;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class ScreenCallbacks implements ProgressTracker.ProgressListener, TaskResultListener, DateTimePickers.OnPickedListener, SynchronizationGuard.CriticalSection {
    public final Object holder;
    public final Object argument;

    @Override
    public final void onProgress(int i, long l) {
        Object argument = this.argument;
        ProgressTracker.ProgressListener progressListener = (ProgressTracker.ProgressListener) argument;
        DriveSessionManager sessionManager = (DriveSessionManager) holder;
        // The getClass calls only force a NullPointerException when the session manager or its
        // pickerListener is null; the progress values go straight to the wrapped listener.
        sessionManager.getClass();
        progressListener.onProgress(i, l);
        sessionManager.pickerListener.getClass();
    }

    @Override
    public final Object execute() {
        Object argument = this.argument;
        TransportContext eventContext = (TransportContext) argument;
        EventStore holder = (EventStore) this.holder;
        // Runs as a SynchronizationGuard critical section and returns whatever loadBatch yields
        // for the stored context.
        return holder.loadBatch(eventContext);
    }

    public final void refresh(ArrayList list) {
        ProviderFileEntry entry = (ProviderFileEntry) this.argument;
        AddShortcutView shortcutView = (AddShortcutView) holder;
        shortcutView.getClass();
        // An empty list leaves the current folder unchanged; any non-empty result opens the stored
        // entry in the explorer presenter.
        if (list.size() > 0) {

            MainController mainController = shortcutView.host;
            ((FileExplorer) shortcutView.presenter).openFolder(entry);
        }
    }

    @Override
    public final void onPicked(long l) {
        Object argument = this.argument;
        RowState alarmRow = (RowState) argument;

        DialogHolder creator = (DialogHolder) holder;
        creator.getClass();
        // Stores the picked value as the alarm's end date, then shows it in txt_date in the
        // locale's short date format, treating it as epoch milliseconds.
        alarmRow.alarm.endDate = l;

        TextView txt_date = (TextView) creator.findViewById(R.id.txt_date);
        String dateString = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(l));
        txt_date.setText(dateString);
    }

    @Override
    public final void onTaskResult(ProviderFileEntry entry, ListenerEvent listenerEvent, boolean z, String str) {
        Object argument = this.argument;
        DisplayUtils.WakeLockState wakeLockState = (DisplayUtils.WakeLockState) argument;
        TaskResultListener listener = (TaskResultListener) holder;

        // The wrapped listener is notified first, then the shared TransferController service if
        // one is set, and only then does the wake lock state change.
        listener.onTaskResult(entry, listenerEvent, z, str);

        TaskResultListener sharedService = TransferController.sharedService;
        if (sharedService != null)
            sharedService.onTaskResult(entry, listenerEvent, z, str);

        // A true z releases the hold: the wake lock is released with flag 1, keep-screen-on is
        // cleared and locked is reset, so a later false result can acquire again.
        if (z) {
            wakeLockState.getClass();
            try {
                PowerManager.WakeLock wakeLock = wakeLockState.wakeLock;
                if (wakeLock != null) {
                    wakeLock.release(1);
                }
            } catch (Exception e) {
                // Release failures are only logged; the window flag and locked are still reset.
                Log.e("TAG_release()", "" + e);
            }

            Activity activity = wakeLockState.activity;
            Window window = activity.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            wakeLockState.locked = false;
        } else {
            Activity activity2 = wakeLockState.activity;
            // The locked flag makes repeated false results idempotent, so one wake lock is kept
            // instead of a new one being created per callback.
            if (!wakeLockState.locked) {
                try {
                    PowerManager powerManager = (PowerManager) activity2.getSystemService(Context.POWER_SERVICE);
                    wakeLockState.wakeLock = powerManager.newWakeLock(1, "WakelockTag");
                    wakeLockState.wakeLock.acquire();
                } catch (Exception e) {

                    // Acquisition errors are only logged; the screen is still kept on and locked
                    // is still set to true.
                    Log.e("TAG_acquire()", "" + e);
                }

                Window window = activity2.getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                wakeLockState.locked = true;
            }
        }
    }

    public ScreenCallbacks(Object obj, Object obj2) {
        holder = obj;
        argument = obj2;
    }
}
