/*
 * Opens the privacy policy web page with an ACTION_VIEW intent when its view is clicked.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.dialog.MessageDialog;

public final class OpenPrivacyLinkListener
implements View.OnClickListener {
    public final Context context;

    public OpenPrivacyLinkListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        // Any failure, such as no app able to handle the link, is caught and its message is shown
        // as a toast instead of crashing.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://privacy.example/policy.html"));
            context.startActivity(intent);
        }
        catch (Exception exception) {
            MessageDialog.showToast(context, exception.getMessage(), false);
        }
    }
}
