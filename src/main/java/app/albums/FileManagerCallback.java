package app.albums;

import app.filemanager.ui.FileManagerDialog;

/**
 * The file-manager dialog's link to the panel that owns it. The panel's dialogLayout button
 * opens the dialog and is shown only while the dialog holds operation views.
 */
public final class FileManagerCallback implements FileManagerDialog.Callback {
    public final FileManagerPanel owner;

    public FileManagerCallback(FileManagerPanel owner) {
        this.owner = owner;
    }
}
