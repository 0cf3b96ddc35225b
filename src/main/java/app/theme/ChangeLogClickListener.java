/*
 * Opens the theme edit dialog titled "Change Log", filled with the text that
 * ThemeSettings.SettingsFile.readThemeFile reads from "Change Log.txt". No callback is passed, so
 * nothing runs after the dialog.
 */
package app.theme;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

public final class ChangeLogClickListener implements View.OnClickListener {
    public final Context context;

    public ChangeLogClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(final View view) {
        HashMap<String, String> settingStrings = ThemeSettings.settingStrings;
        final Context c = context;
        ThemeDialogBuilder.showEditDialog(c, "Change Log", ThemeSettings.SettingsFile.readThemeFile(c, "Change Log.txt"), null);
    }
}
