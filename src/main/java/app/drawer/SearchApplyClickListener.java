/*
 * Handles a click in one of two ways. Kind 0 comes from a SearchMenu and applies the drawer's
 * media search. It reads the radio choice and three checkboxes into a RowState and puts that on
 * the explorer's current folder. It then either reloads and closes the drawer or, for similar
 * media, asks for confirmation first. Kind 1 comes from a UtilitiesMenu and a file list; it is the
 * ok button after a registry broker search and starts a FileOperation over the found files.
 */
package app.drawer;

import android.app.Activity;
import android.view.View;

import app.dialog.DialogHolder;
import app.dialog3.ScreenCallbacks;
import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.fileops.ListenerEvent;
import app.fileops2.FileOperation;
import app.media.RowState;
import app.media2.DisplayUtils;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.providers.ProviderFileEntry;
import app.ui.dialog.MessageDialog;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchApplyClickListener implements View.OnClickListener {
  public final int kind;
  public final DrawerMenu menu;
  public final FileOperationCallbacks presenter;
  public final Object data;
  /**
   * Used from SearchMenu for the search row; kind is fixed at 0 by this constructor.
   */
  public SearchApplyClickListener(SearchMenu menu, FileExplorer presenter, Activity data) {
    this.kind = 0;
    this.menu = menu;
    this.presenter = presenter;
    this.data = data;
  }
  /**
   * Used from ThemeImportCallbacks.onFound with the found files; kind is fixed at 1.
   */
  public SearchApplyClickListener(UtilitiesMenu menu, ArrayList data, FileOperationCallbacks presenter) {
    this.kind = 1;
    this.menu = menu;
    this.data = data;
    this.presenter = presenter;
  }

  @Override
	public final void onClick(View v) {
    switch (kind) {
      case 0: {
        SearchMenu menu = (SearchMenu) this.menu;
        Activity activity = (Activity) data;
        RowState options = new RowState();
        // The radio buttons are checked in order, so the last checked one wins. With none checked,
        // position keeps RowState's default. Example: the week button gives 2.
        if (ViewUtils.isChecked(menu.findDrawerView(R.id.rb_search_today)))
          options.position = 1;
        if (ViewUtils.isChecked(menu.findDrawerView(R.id.rb_search_week)))
          options.position = 2;
        if (ViewUtils.isChecked(menu.findDrawerView(R.id.rb_search_month)))
          options.position = 3;
        if (ViewUtils.isChecked(menu.findDrawerView(R.id.rb_search_year)))
          options.position = 4;
        if (ViewUtils.isChecked(menu.findDrawerView(R.id.rb_search_similar_media)))
          options.position = 5;

        DialogHolder dialog = menu.searchHelper;
        // These come from the search options dialog: modified goes into checked, created into
        // selected, and subfolders into expanded.
        options.checked = ViewUtils.isChecked(dialog.findViewById(R.id.box_modified));
        options.selected = ViewUtils.isChecked(dialog.findViewById(R.id.box_created));
        options.expanded = ViewUtils.isChecked(dialog.findViewById(R.id.box_subdir));

        FileExplorer explorer = (FileExplorer) presenter;
        ProviderFileEntry folder = explorer.currentFolder;
        // The options and sort order go on the folder before the reload or the confirmation, so
        // both find them already set.
        folder.sortState = options;
        folder.sortOrder = folder.sortIndex;
        boolean isSimilarMedia = options.position == 5;
        // For similar media, the reload and the drawer close happen in
        // SimilarMediaConfirmListener, after it copies the checkbox into the same options object.
        if (isSimilarMedia) {
          String title = StoragePaths.getLocalizedString(R.string.similar_media);
          String message = StoragePaths.getLocalizedString(R.string.mark_duplicate_items);
          MessageDialog confirmDialog = new MessageDialog(activity, title, message);
          String msg = StoragePaths.getLocalizedString(R.string.different_folders_info);
          // The checkbox starts unchecked.
          confirmDialog.setCheckBoxText(msg, false);
          confirmDialog.setOkButton("", new SimilarMediaConfirmListener(menu, options, confirmDialog, explorer));
          confirmDialog.showDialog();
        } else {
          explorer.reload();
          menu.closeDrawerDeferred();
        }
        break;
      }
      default: {
        UtilitiesMenu menu = (UtilitiesMenu) this.menu;
        List fileList = (List) data;
        MainActivity activity2 = menu.activity4;
        // PlaybackCallbacks over the presenter reloads the explorer when the operation succeeds.
        // ScreenCallbacks receives it together with a WakeLockState for the activity.
        PlaybackCallbacks playback = new PlaybackCallbacks(presenter);
        DisplayUtils.WakeLockState wakeLockState = new DisplayUtils.WakeLockState(activity2);
        ScreenCallbacks screenCallbacks = new ScreenCallbacks(playback, wakeLockState);
        String title = StoragePaths.getLocalizedString(R.string.registry_broker);
        // An empty result list starts no operation.
        if (!fileList.isEmpty()) {
          new FileOperation(activity2, fileList, new ListenerEvent(ListenerEvent.DEFAULT), title, null, true, screenCallbacks).start();
        }
        break;
      }
    }
  }
}
