/*
 * Shows the terms layout as a plain dialog without a title.
 */
package app.dialog2;

import android.content.Context;

import app.dialog.DialogHolder;

import com.lorrivel.R;

public final class TermsDialog
extends DialogHolder {
    public TermsDialog(Context context) {
        super(R.layout.dialog_terms, context, null);
    }
}
