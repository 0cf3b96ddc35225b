package app.actions;

import android.app.Activity;
import android.view.View;

import app.fileactions.FileActions;
import app.recycle.RecycleBin;
import app.storage.StoragePermissions;
import app.task.RenameTask;
import app.ui.MultiTaskHandler;
import app.ui.dialog.MessageDialog;
import app.ui.input.InputDialog;

/**
 * OK button of the rename dialog (FileActions.showRenameDialog): the typed name is checked and the
 * item is renamed in the background; the explorer refreshes afterwards.
 */
public final class InputActionHandler implements View.OnClickListener {
    public final Object actions;
    public final int kind;
    public final Object dialog;

    public InputActionHandler(Object actions, int kind, Object dialog) {
        this.actions = actions;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FileActions fileActions = (FileActions) actions;
        InputDialog inputDialog = (InputDialog) dialog;
        Activity activity = fileActions.activity;
        RecycleBin item = fileActions.item;
        // Nothing is renamed while access to the item's storage still has to be granted.
        if (StoragePermissions.requestAccess(activity, item)) {
            return;
        }
        try {
            String newName = FileActions.FileNameValidator.sanitizeName(inputDialog.editText.getText().toString());
            new RenameTask(activity, fileActions.presenter, item, newName, new MultiTaskHandler(1, fileActions)).execute();
        } catch (Exception e) {
            // A name the validator refuses is reported with its message.
            MessageDialog.showToast(activity, e.getMessage(), false);
        }
    }
}
