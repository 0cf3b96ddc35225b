/*
 * Cancel handler for the file info dialog: it sets the cancelled flag on the entry's cache and on
 * the loader's formatter when the dialog is cancelled.
 */
package app.fileinfo;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {

    public final FileInfoLoader owner;

    @Override
    public void onCancel(DialogInterface dialog) {
        FileInfoLoader a = owner;
        a.file.cache.cancelled = true;
        a.formatter.cancelled = true;
    }

    public CancelListener(FileInfoLoader a) {
        this.owner = a;
    }
}
