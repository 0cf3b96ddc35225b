/*
 * Shows a message dialog explaining the album list named by kind, using the same numbers as
 * AlbumElementsDialog: 1 schedule, 2 exception, 3 filter.
 */
package app.album;

import android.content.Context;
import android.view.View;

import com.lorrivel.R;

import app.ui.dialog.MessageDialog;
import app.media2.StoragePaths;

public final class InfoClickListener implements View.OnClickListener {

    public final int kind;
    public final Context context;

    public InfoClickListener(Context context, int mode) {
        this.kind =mode;
        this.context=context;
    }
    @Override
    public final void onClick(View view) {
        int mode = kind;
        Context mContext = context;
        // Any other kind shows nothing. kind is fixed at construction, so every click on one
        // listener shows the same message.
        if(mode==1) {
            new MessageDialog(mContext, StoragePaths.getLocalizedString(R.string.album_schedule_info)).showDialog();
        }
        if(mode==2) {
            new MessageDialog(mContext, StoragePaths.getLocalizedString(R.string.album_exception_info)).showDialog();
        }
        if(mode==3) {
            new MessageDialog(mContext, StoragePaths.getLocalizedString(R.string.album_filter_info)).showDialog();
        }
    }
}
