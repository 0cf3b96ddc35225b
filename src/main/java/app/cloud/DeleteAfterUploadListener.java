/*
 * Saves the checkbox state under "_delete_file_after_upload" on every change; CloudSettingsDialog
 * reads this key to set the box's initial state.
 */
package app.cloud;

import android.widget.CompoundButton;

import app.settings.Settings;

public final class DeleteAfterUploadListener implements CompoundButton.OnCheckedChangeListener {
    public final Settings settings;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.settings.prefs.putValue(z, "_delete_file_after_upload");
    }

    public DeleteAfterUploadListener(Settings settings2) {
        this.settings = settings2;
    }
}
