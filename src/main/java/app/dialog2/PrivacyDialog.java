/*
 * Shows the privacy layout as an untitled dialog whose open-link text launches the full policy
 * through OpenPrivacyLinkListener.
 */
package app.dialog2;

import android.content.Context;

import app.dialog.DialogHolder;

import com.lorrivel.R;

public final class PrivacyDialog
extends DialogHolder {
    public PrivacyDialog(Context context) {
        super(R.layout.dialog_privacy, context, null);
        findViewById(R.id.text_open_link).setOnClickListener(new OpenPrivacyLinkListener(context));
    }
}
