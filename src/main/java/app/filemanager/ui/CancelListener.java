/*
 * Handles cancellation of a FileManagerDialog by hiding its close button and keeping the owner's
 * dialog layout visible only while the dialog still holds child views.
 */
package app.filemanager.ui;

import android.content.DialogInterface;

import app.albums.FileManagerCallback;
import app.media2.ViewUtils;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final FileManagerDialog dialog;
    public final FileManagerDialog.Callback callback;

    public CancelListener(FileManagerDialog dialog,
                   FileManagerCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.dialog.closeButton.setCloseButtonVisible(false);
        boolean visible = !this.dialog.isEmpty();
        ViewUtils.setFlag(visible, ((FileManagerCallback) callback).owner.dialogLayout);
    }
}
