/*
 * Builds the media actions dialog from the dialog_media_action layout and shows or hides its
 * transfer, upload, download and restore rows according to the selected RecycleBin items. It then
 * attaches an ActionClickListener to each of the nine action views. Every listener shares this
 * dialog and the given ViewerCallback.
 */
package media.actions;

import android.app.Activity;
import android.view.View;

import app.dialog.DialogHolder;
import app.main.ViewerCallback;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.recycle.RecycleBin;

import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "CanBeFinal"})
public final class MediaActionDialog extends DialogHolder {

    public MediaActionDialog(Activity activity,  ArrayList<RecycleBin> source, ViewerCallback callback) {
        super(R.layout.dialog_media_action, activity, StoragePaths.getLocalizedString(R.string.actions));
        // showPrivate becomes true if any item is on primary storage, and showPublic if any item
        // is not; a mixed selection sets both.
        boolean showPrivate = false;
        boolean showPublic = false;
        for (RecycleBin item : source) {
            if (item.isPrimaryStorage()) {
                showPrivate = true;
            } else {
                showPublic = true;
            }
        }
        // If looking up the storage root throws FileNotFoundException, the to-SD row stays hidden
        // even for primary-storage items.
        if (showPrivate) {
            try {
                Provider.getStorageRoot(context);
            } catch (FileNotFoundException e) {
                showPrivate = false;
            }
        }

        // The to-internal row needs at least one non-primary item and a readable external storage
        // directory. With no such item it is hidden without checking the directory.
        ViewUtils.setVisible(showPublic ? Provider.externalStorageDir.canRead() : showPublic,
                findViewById(R.id.l_to_internal));
        ViewUtils.setVisible(showPrivate, findViewById(R.id.l_to_sd));

        // Download shows only when every item has a supported path, and upload only when none
        // does. With an empty list no loop body runs, so download, upload and restore all show.
        boolean showOnlyLocal = true;
        for (RecycleBin i : source) {
            if (!i.isSupportedPath()) {
                showOnlyLocal = false;
                break;
            }
        }
        boolean showOnlyRemote = true;
        for (RecycleBin i : source) {
            if (i.isSupportedPath()) {
                showOnlyRemote = false;
                break;
            }
        }

        ViewUtils.setVisible(showOnlyLocal, findViewById(R.id.l_download));
        ViewUtils.setVisible(showOnlyRemote, findViewById(R.id.l_upload));

        // Restore is offered only when every item is under root.
        boolean showRestoreOption = true;
        for (RecycleBin i : source) {
            if (!i.isUnderRoot()) {
                showRestoreOption = false;
                break;
            }
        }

        ViewUtils.setVisible(showRestoreOption, findViewById(R.id.l_restore));

        View rootView = view;
        final Integer[] buttons = new Integer[]{
                R.id.bt_restore,
                R.id.bt_copy,
                R.id.bt_move,
                R.id.bt_delete,
                R.id.bt_share,
                R.id.l_upload,
                R.id.l_download,
                R.id.l_to_internal,
                R.id.l_to_sd
        };

        // Each view gets its own listener carrying its id, which ActionClickListener maps to an
        // operation.
        for (int resourceId : buttons) {
            View v = rootView.findViewById(resourceId);
            ViewUtils.setOnClick(new ActionClickListener(this, resourceId, callback), v, false);
        }

    }

}
