/*
 * Opens the theme edit dialog titled "Licenses", filled with the text that
 * ThemeSettings.SettingsFile.readThemeFile reads from "LICENSE.txt". No callback is passed, so
 * nothing runs once it is shown.
 */
package app.theme;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

public final class LicenseClickListener implements View.OnClickListener {
    public final Context context;

    @Override
    public final void onClick(final View view) {
        HashMap<String, String> settingStrings = ThemeSettings.settingStrings;
        final Context c = LicenseClickListener.this.context;
        ThemeDialogBuilder.showEditDialog(c, "Licenses", ThemeSettings.SettingsFile.readThemeFile(c, "LICENSE.txt"), null);
    }

    public LicenseClickListener(Context context) {
        this.context = context;
    }
}
