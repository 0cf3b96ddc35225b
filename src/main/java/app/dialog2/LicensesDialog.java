/*
 * Shows the licenses layout as a dialog with no title and no added behaviour.
 */
package app.dialog2;

import android.content.Context;

import app.dialog.DialogHolder;

import com.lorrivel.R;

public final class LicensesDialog
extends DialogHolder {
    public LicensesDialog(Context context) {
        super(R.layout.dialog_licenses, context, null);
    }
}
