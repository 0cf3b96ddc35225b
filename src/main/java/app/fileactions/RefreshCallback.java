package app.fileactions;

import android.content.Context;

import app.media2.IntentUtils;
import app.recycle.RecycleBin;
import app.ui.dialog.MessageDialog;

public final class RefreshCallback implements RecycleBin.ItemCallback {
    public final Context context;
    public final boolean flag;

    public RefreshCallback(Context context, boolean z) {
        this.context = context;
        this.flag = z;
    }

    @Override
    public final void onItem(RecycleBin item) {
        try {
            IntentUtils.openFile(context, item, flag);
        } catch (Exception e) {
            MessageDialog.showToast(context, e.getMessage(), false);
        }
    }
}
