/*
 * Shows the scanned folders as a multi-choice dialog in which each tick is written straight into
 * that row's ScanResult checked flag, so the results list itself holds the selection. OK passes
 * the dialog's positive button to the confirm handler. Cancel does not call the handler, but ticks
 * made before it stay set in the flags.
 */
package j4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorrivel.R;

import app.fileactions.ClickHandler;
import app.media2.StoragePaths;
import app.model.ScanResult;

import java.util.ArrayList;

/**
 * Check list of the scanned folders. Ticking a row sets its result's checked flag; OK hands the
 * click to the confirm handler, which adds the checked folders as albums.
 */
public final class FolderPickerDialog {
    public final Activity activity;
    public final ArrayList<ScanResult> results;
    public final ClickHandler confirmHandler;

    public FolderPickerDialog(Activity activity, ArrayList<ScanResult> results, ClickHandler confirmHandler) {
        this.activity = activity;
        this.results = results;
        this.confirmHandler = confirmHandler;
    }

    public final AlertDialog show() {
        // Both arrays are filled from the results each time show is called, so a row starts ticked
        // when its flag is already set. Index i of both arrays stands for results.get(i), and the
        // listener below relies on that when it uses which to find the result to update.
        String[] names = new String[results.size()];
        boolean[] checked = new boolean[results.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = results.get(i).name;
            checked[i] = results.get(i).checked;
        }
        // The positive listener receives the dialog as a DialogInterface, so it is cast back to
        // AlertDialog to fetch the OK button that the handler takes as its clicked view.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(StoragePaths.getLocalizedString(R.string.albums))
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> results.get(which).checked = isChecked)
                .setPositiveButton(android.R.string.ok, (d, which) ->
                        confirmHandler.onClick(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }
}
