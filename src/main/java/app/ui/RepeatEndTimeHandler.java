/*
 * Serves two callbacks depending on what it was built with. As a picker listener, owner is a
 * RepeatEditView and data is a Schedule, and a picked time becomes the schedule's start time. As a
 * cloud sign-in callback, owner must be a MainActivity and data a DialogCallbackAdapter; the
 * account is handed to cloud file access, and then an OK toast is shown.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.lorrivel.R;

import com.lorrivel.Activities.Main.MainActivity;

import app.cloud.CloudSettingsDialog;
import app.cloud.CloudSignInDialog;
import app.drawer.DialogCallbackAdapter;
import app.files2.CloudFileAccess;
import app.media.Schedule;
import app.media2.StoragePaths;
import app.pickers.DateTimePickers;
import app.ui.dialog.MessageDialog;

public final class RepeatEndTimeHandler implements DateTimePickers.OnPickedListener, CloudSignInDialog.Callback {
    public final Object owner;
    public final Object data;

    public RepeatEndTimeHandler(Object owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onPicked(long time) {
        RepeatEditView editView = (RepeatEditView) this.owner;
        Schedule schedule = (Schedule) this.data;
        editView.getClass();
        // The schedule is updated before the text is refreshed so that getStartTimeText shows the
        // picked time.
        schedule.startTime = time;
        ((TextView) editView.findView(R.id.begin_time)).setText(schedule.getStartTimeText());
    }

    public final void showResultDialog(String account) {
        Context context = (Context) this.owner;
        CloudSettingsDialog.Callback callback = (CloudSettingsDialog.Callback) this.data;
        // Starts the account choice for the cloud, then confirms with a toast on the callback's
        // activity.
        new CloudFileAccess(context, account).provider.attach((MainActivity) context, (DialogCallbackAdapter) callback);
        // The toast appears as soon as attach returns, on the Activity held by the adapter's
        // target, which must be an Activity or the cast throws.
        String message = StoragePaths.getLocalizedString(android.R.string.ok);
        MessageDialog.showToast((Activity) ((DialogCallbackAdapter) callback).target, message, false);
    }
}
