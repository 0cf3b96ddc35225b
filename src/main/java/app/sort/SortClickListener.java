/*
 * One click listener that serves two unrelated actions, chosen by kind. Kind 0 treats target as a
 * SortAdapter and payload as a SortOption, and applies that option. Any other kind treats target
 * as a Context and payload as a ThemeCallback, and opens the theme settings editor. The casts
 * depend on callers pairing each kind with matching objects.
 */
package app.sort;

import android.content.Context;
import android.view.View;

import lorrivel.picker.PickerEventAdapter;

import app.theme.ThemeDialogBuilder;
import app.theme.ThemeSettings;
import app.theme.ThemeUtils;

import app.groups.SortOption;

public final class SortClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public SortClickListener(Object target, int kind, Object payload){
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind){
            case 0: {
                SortAdapter adapter = (SortAdapter) this.target;
                SortOption item = (SortOption)this.payload;
                // Selecting an option always switches it to its positive mode.
                if (item.mode < 0){
                    item.mode = item.mode * -1;
                }
                // The mode is saved before notifyDataSetChanged so that rebinding shows the new
                // sortMode in bold with its arrow; for example, a mode of -3 is stored as 3.
                adapter.saveSortMode(item.mode);
                adapter.notifyDataSetChanged();
                ((PickerEventAdapter) adapter.callback).onSortChanged(item.mode);
            }
            break;
            default: {
                Context context = (Context)this.target;
                ThemeUtils.ThemeCallback callback = (ThemeUtils.ThemeCallback)this.payload;
                ThemeDialogBuilder.showEditDialog(
                        context,
                        "Theme Settings",
                        ThemeSettings.SettingsFile.buildSettingsText(context),
                        callback
                );
            }
            break;
        }
    }
}
