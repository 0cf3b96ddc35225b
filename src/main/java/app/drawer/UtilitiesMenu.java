/*
 * Builds the utilities drawer section. It sets the arrow from the stored hidden flag and wires the
 * header arrow, the new file row, the config icon and the registry broker row. The registry broker
 * row calls startLocalLoad. That shows a ResultDialog titled with the local label and the folder
 * name, whose callback reports the files found.
 */
package app.drawer;

import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.media2.StoragePaths;
import app.providers.ProviderFileEntry;
import app.result.ResultDialog;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

/** The "Utilities" section of the navigation drawer: new file, utilities settings and the registry broker. */
public final class UtilitiesMenu extends DrawerMenu {

  /**
   * Holds the dialog from the latest startLocalLoad call; each call replaces it.
   */
  public ResultDialog localTask;
  /**
   * Kept as a MainActivity because the listeners need that type, while DrawerMenu's activity is
   * only an Activity.
   */
  public final MainActivity activity4;

  public UtilitiesMenu(MainActivity activity, FileExplorer explorer) {
    super(activity);
    activity4 = activity;
    updateMenuArrow(R.id.img_menu_utils, R.id.l_menu_utils);
    setMenuClickListener(R.id.img_menu_utils, new MenuClickListener(1, this));
    setMenuClickListener(R.id.l_new_file, new NewFileClickListener(this, explorer, activity));
    setMenuClickListener(R.id.img_utilities_config, new ListActionClickListener(0, activity));
    setMenuClickListener(R.id.l_registry_broker, new ProviderClickListener(this, explorer, activity, 1));
  }

  public final void startLocalLoad(ProviderFileEntry folder, FileOperationCallbacks listener) {
    String title = StoragePaths.getLocalizedString(R.string.local) + ": " + folder.getDisplayName();
    ThemeImportCallbacks callback = new ThemeImportCallbacks(this, listener);
    localTask = new ResultDialog(activity4, title, folder, callback);
    localTask.show();
  }

}
