/*
 * Switches ThemeDialogBuilder's dialog into editing: the save button and input field become
 * visible, while the edit button and title view are set to GONE and take no space.
 */
package app.theme;

import android.view.View;

public final class ToggleViewsClickListener implements View.OnClickListener {

    @Override
    public final void onClick(final View view) {
        ThemeDialogBuilder.saveButton.setVisibility(View.VISIBLE);
        ThemeDialogBuilder.editButton.setVisibility(View.GONE);
        ThemeDialogBuilder.titleView.setVisibility(View.GONE);
        ThemeDialogBuilder.inputField.setVisibility(View.VISIBLE);
    }
}
