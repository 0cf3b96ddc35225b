package androidx.emoji2.text;

import android.view.View;
import android.widget.TextView;

import app.fileops2.FileOperation;
import app.transfer.PendingAction;

import com.lorrivel.Activities.Main.MainActivity;

/**
 * Applies a file operation's pending progress to its view on the UI thread (the app's own code,
 * kept under the name its callers use; FileOperation builds it with kind 2). A null text leaves
 * its field as it is. Every update is also reported to the operation's result listener, with
 * done as the success flag: false while the operation runs, true once it has finished. Kind 1,
 * posted by MainActivity.onCreate 1 s after start: the launch intent's theme extras are handled.
 */
public final class m_2 implements Runnable {
    public final int kind;
    public final Object target;

    public m_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            MainActivity activity = (MainActivity) target;
            activity.navigationController.handleIntent(activity.getIntent());
            return;
        }
        FileOperation operation = (FileOperation) target;
        PendingAction state = operation.progressState;
        setText(operation.notificationUi.statusText, state.text);
        setText(operation.notificationUi.progressText, state.subtitle);
        setText(operation.notificationUi.qtyText, state.key);
        setText(operation.notificationUi.fromPathText, state.value);
        if (state.value != null) {
            operation.notificationUi.fromPathLayout.setVisibility(View.VISIBLE);
        }
        operation.sourceParams.onTaskResult(operation.target, operation.operation, state.done, operation.title);
    }

    private static void setText(TextView view, String text) {
        if (text != null) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
