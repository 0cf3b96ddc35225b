/*
 * Routes one click to one of three actions chosen by kind. Kind 0 opens a time picker for a
 * schedule in a repeat editor, and kind 1 hands the click to a message dialog together with its
 * string resources. Any other value shows a localized "canceled" toast and then forwards the click
 * to a wrapped listener. Both owner and data must have the types that the chosen kind casts them
 * to, or the click throws ClassCastException.
 */
package app.ui;

import android.view.View;

import com.lorrivel.R;

import app.dialog4.MessageDialog;
import app.main.ViewerCallback;
import app.media.Schedule;
import app.media.StringResources;
import app.media2.StoragePaths;
import app.pickers.DateTimePickers;
import v4.Toolbar;

public final class ActionRouter implements View.OnClickListener {

    public final int kind;

    public final Object owner;

    public final Object data;

    public ActionRouter(Object owner, int kind, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 have their own branches; every other kind value falls through to the
        // toast-and-forward branch.
        switch (this.kind) {
            case 0:
                RepeatEditView editView = (RepeatEditView) this.owner;
                Schedule schedule = (Schedule) this.data;
                editView.getClass();
                ViewerCallback callback = new ViewerCallback(editView, schedule);
                DateTimePickers.showTimePicker(editView.context, callback);
                return;
            case 1:
                ((MessageDialog) this.owner).handleClick(view, (StringResources) this.data, true);
                return;
            default:
                Toolbar toolbar = (Toolbar) this.owner;
                View.OnClickListener listener = (View.OnClickListener) this.data;
                toolbar.getClass();
                String message = StoragePaths.getLocalizedString(R.string.canceled);
                app.ui.dialog.MessageDialog.showToast(toolbar.context, message, false);
                // The toast is shown before the wrapped listener runs, so it appears even if that
                // listener fails.
                listener.onClick(view);
        }
    }
}
