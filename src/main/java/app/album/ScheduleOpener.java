/*
 * Opens the album elements editor in schedule mode 1 on the AlbumDialog's current lists; every
 * click builds and shows a new dialog.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ScheduleOpener implements View.OnClickListener {

    public final AlbumDialog dialog;
    public final Context context;

    public ScheduleOpener(AlbumDialog layoutDialog, Activity activity) {
        dialog=layoutDialog;
        context=activity;
    }
    @Override
    public final void onClick(View view) {
                new AlbumElementsDialog(context, dialog.filters, dialog.exceptions, dialog.schedules, 1)
        .showDialog();
                    }

}
