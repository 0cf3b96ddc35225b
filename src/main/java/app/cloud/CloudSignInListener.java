/*
 * Closes the sign-in dialog and passes the prefix of each checked cloud to the result handler.
 */
package app.cloud;

import android.view.View;
import android.widget.RadioButton;

import app.ui.RepeatEndTimeHandler;

public final class CloudSignInListener implements View.OnClickListener {
    public final CloudSignInDialog dialog;
    public final RadioButton radioDrive;
    public final CloudSignInDialog.Callback callback;
    public final RadioButton radioDropbox;

    @Override
    public final void onClick(View view) {
        this.dialog.dismissDialog();
        // The two checks are independent, so with neither button checked only the dismissal
        // happens. The cast back to RepeatEndTimeHandler is needed because the field is declared
        // with the Callback type, which has no methods.
        if (this.radioDrive.isChecked()) ((RepeatEndTimeHandler) this.callback).showResultDialog("Drive:");
        if (this.radioDropbox.isChecked()) ((RepeatEndTimeHandler) this.callback).showResultDialog("Dropbox:");
    }

    public CloudSignInListener(CloudSignInDialog cloudSignInDialog, RadioButton radioButton, RepeatEndTimeHandler repeatEndTimeHandler, RadioButton radioButton2) {
        this.dialog = cloudSignInDialog;
        this.radioDrive = radioButton;
        this.callback = repeatEndTimeHandler;
        this.radioDropbox = radioButton2;
    }
}
