/*
 * Writes each change of the checkbox to "_remember_uploaded_files"; CloudSettingsDialog reads this
 * key back as the box's initial state.
 */
package app.cloud;

import android.widget.CompoundButton;

import app.settings.Settings;

public final class RememberFilesListener implements CompoundButton.OnCheckedChangeListener {
    public final Settings settings;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.settings.prefs.putValue(z, "_remember_uploaded_files");
    }

    public RememberFilesListener(Settings settings2) {
        this.settings = settings2;
    }
}
