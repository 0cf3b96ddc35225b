/*
 * Handles the save button of ThemeDialogBuilder's edit dialog. It takes the text from the shared
 * input field, stores it through ThemeSettings.saveSettings, shows it back with showValue, hides
 * the soft keyboard and finally calls onSaved. It reads ThemeDialogBuilder's static layout and
 * input field, so that dialog must exist before a click arrives.
 */
package app.theme;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SaveClickListener implements View.OnClickListener {

    public final ThemeUtils.ThemeCallback callback;

    public SaveClickListener(final ThemeUtils.ThemeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(final View view) {
        final View layout = ThemeDialogBuilder.dialogLayout;
        final String inputText = ThemeDialogBuilder.inputField.getText().toString();
        // Saving comes first so that showValue and onSaved both run after ThemeSettings holds the
        // new text.
        ThemeSettings.saveSettings(layout.getContext(), inputText);
        ThemeDialogBuilder.showValue(inputText, callback);
        ((InputMethodManager) layout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(layout.getWindowToken(), 0);
        callback.onSaved();
    }
}
