/*
 * Shows a choice between the two clouds and labels each radio button with its account name. When
 * OK is pressed, the user's choice goes to the callback.
 */
package app.cloud;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.lorrivel.R;

import app.dialog.DialogHolder;
import app.main.NoOpClickListener;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.ui.RepeatEndTimeHandler;

import app.cloud.CloudAccount;

public final class CloudSignInDialog extends DialogHolder {
    public CloudSignInDialog(Context context, RepeatEndTimeHandler callback) {
        super(R.layout.dialog_cloud_sign_in, context, StoragePaths.getLocalizedString(R.string.select));
        Button button = (Button) findViewById(R.id.bt_ok);
        RadioButton radioButton = (RadioButton) findViewById(R.id.rb_drive);
        RadioButton radioButton2 = (RadioButton) findViewById(R.id.rb_dropbox);
        String email1 = new CloudAccount(context, "Drive:").getAccountName();
        String email2 = new CloudAccount(context, "Dropbox:").getAccountName();
        // When getAccountName returns null, the label falls back to the service name.
        if (email1 == null) email1 = "Google Drive";
        radioButton.setText(email1);
        if (email2 == null) email2 = "Dropbox";
        radioButton2.setText(email2);
        ViewUtils.setChildClickListener((ViewGroup) view, new NoOpClickListener());
        // The listener reads the radio buttons only at click time, so it sees whatever the user
        // last selected.
        button.setOnClickListener(new CloudSignInListener(this, radioButton, callback, radioButton2));
    }

    public interface Callback {
    }
}
