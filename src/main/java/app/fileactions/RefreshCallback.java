/*
 * Opens an item once it is delivered, through a chooser when withChooser is set, and turns any
 * failure into a toast with the exception message instead of rethrowing it.
 */
package app.fileactions;

import android.content.Context;

import app.media2.IntentUtils;
import app.recycle.RecycleBin;
import app.ui.dialog.MessageDialog;

public final class RefreshCallback implements RecycleBin.ItemCallback {
    public final Context context;
    public final boolean withChooser;

    public RefreshCallback(Context context, boolean withChooser) {
        this.context = context;
        this.withChooser = withChooser;
    }

    @Override
    public final void onItem(RecycleBin item) {
        try {
            IntentUtils.openFile(context, item, withChooser);
        } catch (Exception e) {
            MessageDialog.showToast(context, e.getMessage(), false);
        }
    }
}
