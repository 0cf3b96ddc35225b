/*
 * Handles a click in one of two ways, chosen by kind. Kind 0 opens the explorer's folder selector
 * rooted at the "Storages:" provider, with a "use folder" button, an empty message, and a
 * LayoutFactory built from the shortcuts panel and activity. Any other kind applies an equalizer
 * preset chosen from a popup.
 */
package app.drawer;

import android.view.View;
import android.widget.PopupWindow;

import app.equalizer.EqualizerDialog;
import app.equalizer.EqualizerPresets;
import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.media2.StoragePaths;
import app.providers.ProviderFileEntry;
import app.viewer.ViewerCallback;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

/** Opens the storage folder picker, or stores the chosen equalizer preset and applies it. */
public final class PopupActionClickListener implements View.OnClickListener {
  public final int kind;
  public final Object context;
  public final Object source;
  public final Object owner;
  /**
   * kind 0 takes a ShortcutsPanel, a FileExplorer and a MainActivity. Any other kind takes a
   * ViewerCallback preset callback, a Preset and a PopupWindow.
   */
  public PopupActionClickListener(Object owner, Object source, Object context, int kind) {
    // The constructor takes owner, source, context and kind in that order, which differs from the
    // field order, so callers must follow the parameter order.
    this.kind = kind;
    this.owner = owner;
    this.source = source;
    this.context = context;
  }

  @Override
	public final void onClick(View view) {
    switch (kind) {
      case 0: {
        ShortcutsPanel picker = (ShortcutsPanel) owner;
        FileOperationCallbacks presenter = (FileOperationCallbacks) source;
        MainActivity activity = (MainActivity) context;
        int yesButtonTextResId = R.string.use_folder;
        String backup = StoragePaths.getLocalizedString(yesButtonTextResId);
        String message = "";
        FileExplorer explorer = (FileExplorer) presenter;
        ProviderFileEntry providerFileEntry = new ProviderFileEntry(activity, "Storages:");
        // The true flag and the empty message are passed straight to showSelector.
        explorer.hostActions.showSelector(new LayoutFactory(picker, activity), backup, message, providerFileEntry, true);
        break;
      }
      default: {
        EqualizerPresets.PresetCallback callback = (EqualizerPresets.PresetCallback) owner;
        EqualizerPresets.Preset p = (EqualizerPresets.Preset) source;
        PopupWindow popup = (PopupWindow) context;
        String name = p.name;
        // The preset callback must be a ViewerCallback whose target is the EqualizerDialog, or
        // these casts throw ClassCastException.
        EqualizerDialog dialog = (EqualizerDialog) ((ViewerCallback) callback).target;
        // The preset name is stored first, so updateStyleLabel and applyEqualizer run after the
        // store already holds it.
        dialog.settings.store.putValue(name, "_style_name");
        dialog.updateStyleLabel();
        // The enabled flag is read back from the store rather than kept here, so the last saved
        // value is what gets applied.
        dialog.applyEqualizer(dialog.equalizer, dialog.settings.store.getBoolean("_enabled"));
        // The popup closes only after the preset has been applied.
        popup.dismiss();
      }
    }
  }
}
