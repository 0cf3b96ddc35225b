/*
 * On a click, opens a message dialog that shows the localized restore string. Its OK button has
 * empty text and runs DialogActionClickListener action 1 on the billing activity.
 */
package app.translate2;

import android.view.View;

import com.lorrivel.R;

import app.billing2.BillingActivity;
import app.drawer.DialogActionClickListener;
import app.media2.StoragePaths;
import app.ui.dialog.MessageDialog;

public final class RestoreClickListener implements View.OnClickListener {
    public final BillingActivity activity;

    public RestoreClickListener(BillingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MessageDialog dialog = new MessageDialog(activity, StoragePaths.getLocalizedString(R.string.restore));
        dialog.setOkButton("", new DialogActionClickListener(1, activity));
        dialog.showDialog();
    }
}
