/*
 * Handles clicks for two cases chosen by kind. Kind 0 stores which cloud radio button was picked
 * as the preferred cloud. Any other kind runs the file action for a selected item. The three
 * Object fields hold different types for each kind and are cast in onClick.
 */
package app.cloud;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import app.fileactions.FileActions;
import app.fileops.FileOperationCallbacks;
import app.recycle.RecycleBin;

import app.settings.Settings;

public final class CloudOptionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first, second, third;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // kind 0: saves the preferred cloud from the clicked radio button
            case 0:
                // The two checks are independent, so a click on any other child of the group
                // matches neither id and leaves the stored preference unchanged.
                if (view.getId() == ((RadioButton) this.first).getId()) {
                    ((Settings) this.third).prefs.putValue("Drive:", "_preferred_cloud_id");
                }
                if (view.getId() == ((RadioButton) this.second).getId()) {
                    ((Settings) this.third).prefs.putValue("Dropbox:", "_preferred_cloud_id");
                }
                break;
            default: FileActions.runItemAction((Context) this.first, (FileOperationCallbacks) this.second, (RecycleBin) this.third, true);
        }
    }

    /**
     * The Dropbox button goes into second and the settings into third, which matches the casts in
     * onClick.
     */
    public CloudOptionClickListener(RadioButton rbDrive, Settings settings, RadioButton rbDropbox) {
        this.kind = 0;
        this.first = rbDrive;
        this.third = settings;
        this.second = rbDropbox;
    }

    public CloudOptionClickListener(Context context, FileOperationCallbacks callbacks, RecycleBin selectedItem) {
        this.kind = 1;
        this.first = context;
        this.second = callbacks;
        this.third = selectedItem;
    }
}
