/*
 * Starts copy or transfer jobs for a fixed list of items as FileOperation instances, keeping at
 * most one running at a time. The activity, item list and overwrite flag are captured once in the
 * constructor. A ScreenCallbacks built from the result listener and a wake-lock state is passed to
 * every operation. copyTo and transferTo build a localized message naming the destination and go
 * through startTask.
 */
package app.fileops2;

import app.dialog3.ScreenCallbacks;
import app.fileops.ListenerEvent;
import app.fileops.TaskResultListener;
import app.media2.DisplayUtils;
import app.media2.MiscUtils;
import app.media2.StoragePaths;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import java.util.List;

public final class TransferController {

    public ScreenCallbacks screenCallbacks;
    public static TaskResultListener sharedService;
    public FileOperation task;

    /**
     * handleName is stored as the overwrite flag handed to each FileOperation.
     */
    public TransferController(final MainActivity activity, final List<RecycleBin> mediaItems, final TaskResultListener uIHolder, final boolean handleName) {
        this.activity = activity;
        files = mediaItems;
        overwrite = handleName;
        final DisplayUtils.WakeLockState wakeLockState = new DisplayUtils.WakeLockState(activity);
        screenCallbacks = new ScreenCallbacks(uIHolder, wakeLockState);
    }

    public final void startTask(final int action, final ProviderFileEntry dstPath, final String notificationMessage) {
        // A new operation starts only when none exists yet or the previous worker is done. A call
        // made while an operation is running, or with an empty item list, is ignored without
        // notice.
        boolean startTask = false;
        if (task == null) {
            startTask = true;
        } else {
            if (MiscUtils.isTaskDone(task.worker))
                startTask = true;
        }
        if (startTask && !files.isEmpty()) {
            task = new FileOperation(activity, files, new ListenerEvent(action), notificationMessage, dstPath, overwrite, screenCallbacks);
            task.start();
        }
    }

    public final void copyTo(final ProviderFileEntry dstPath) {
        final int copyAction = ListenerEvent.ACTION_COPY;
        final String action = StoragePaths.getLocalizedString(R.string.copy);
        // The message is the action label, a line break, the localized "to" label, ": " and the
        // destination name. For a destination named Photos, the second line reads as the to label
        // followed by ": Photos".
        final String message = "\n" + StoragePaths.getLocalizedString(R.string.to) + ": " + dstPath.getDisplayName();
        startTask(1, dstPath, action + message);
    }

    public final void transferTo(final ProviderFileEntry dstPath) {
        final int actionId = ListenerEvent.ACTION_TRANSFER;
        final String action = StoragePaths.getLocalizedString(R.string.transfer);
        final String message = "\n" + StoragePaths.getLocalizedString(R.string.to) + ": " + dstPath.getDisplayName();
        startTask(actionId, dstPath, action + message);
    }

    public final MainActivity activity;
    public final List<RecycleBin> files;
    public final boolean overwrite;
}
