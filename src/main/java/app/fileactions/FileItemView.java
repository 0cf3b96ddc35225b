/*
 * Builds both option menus for one item and chooses which one to show. The FileOptionsDialog
 * (simpleRow) and the FolderOptionsDialog (detailRow) are created up front, and every listed
 * button is wired to a listener holding this object. The constructor then sets which rows are
 * visible from the item's type and path prefixes. showMenu later opens simpleRow for non-media
 * items and detailRow otherwise.
 */
package app.fileactions;

import android.app.Activity;
import android.view.View;

import com.lorrivel.Providers.Util.Provider;

import app.billing2.BillingActivity;
import app.db.media.AlbumStore;
import app.dialog.options.FileOptionsDialog;
import app.dialog.options.FolderOptionsDialog;
import app.dialog3.ListActionClickListener;
import app.dialog3.ItemMenuClickListener;
import app.fileops.FileOperationCallbacks;
import app.media.FileEntry;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.recycle.DocumentPath;
import app.recycle.RecycleBin;
import app.storages.StorageRegistry;
import media.scan.FileListLoader;

import java.io.File;
import java.util.HashMap;

public final class FileItemView extends FileActions {
    public final Activity activity3;
    public final RecycleBin item2;
    public final FileOptionsDialog simpleRow;
    public final FolderOptionsDialog detailRow;
    public final FileOperationCallbacks presenter2;

    public FileItemView(BillingActivity activity, FileOperationCallbacks callbacks, RecycleBin item) {
        super(activity, callbacks, item);
        activity3 = activity;

        presenter2 = callbacks;
        item2 = item;

        simpleRow = new FileOptionsDialog(activity, StoragePaths.localizePath(item.resolveName()));
        FolderOptionsDialog folderOptionsDialog = new FolderOptionsDialog(activity, DocumentPath.getDisplayName(item.getPath()));
        detailRow = folderOptionsDialog;

        // Each simpleRow control gets its own ItemMenuClickListener in mode 1, and all of them
        // share this object.
        View[] menuItems = {
                simpleRow.renameButton,
                simpleRow.openButton,
                simpleRow.deleteButton,
                simpleRow.detailsButton,
                simpleRow.sendLayout,
                simpleRow.addShortcutLayout,
                simpleRow.moreLayout,
                simpleRow.locationLayout,
                simpleRow.favoriteLayout,
                simpleRow.selectButton
        };

        for (int i = 0; i < menuItems.length; i++) {
            menuItems[i].setOnClickListener(new ItemMenuClickListener(1, this));
        }

        // The detailRow controls likewise get ListActionClickListener in mode 2.
        View[] listItems = {
                detailRow.openButton,
                detailRow.columnLayout,
                detailRow.deleteButton,
                detailRow.editButton,
                detailRow.renameButton,
                detailRow.removeButton,
                detailRow.detailsButton,
                detailRow.scanForFilesLayout,
                detailRow.addShortcutLayout,
                detailRow.createAlbumButton,
                detailRow.locationLayout,
                detailRow.selectButton
        };

        for (int i = 0; i < listItems.length; i++) {
            listItems[i].setOnClickListener(new ListActionClickListener(2, this));
        }

        Activity activity2 = activity3;
        // Only items of unknown type have detailRow trimmed here; other items only get the
        // Contacts: check and the favorite icon on simpleRow.
        if (item.isUnknownType()) {
            FolderOptionsDialog dialog = detailRow;
            // Folders lose delete, rename, remove, create-album, edit and scan. Other items lose
            // remove and edit, and keep create-album only while no album with their name exists.
            if (item.isFolder()) {
                ViewUtils.setVisible(false, dialog.deleteLayout, dialog.renameLayout, dialog.removeLayout, dialog.createAlbumLayout, dialog.editLayout, dialog.scanForFilesLayout);
            } else {
                ViewUtils.setVisible(false, dialog.removeLayout, dialog.editLayout);
                ViewUtils.setVisible(!new AlbumStore(activity2).existsByName(item.resolveName()), dialog.createAlbumLayout);
            }
            String path = item.getPath();

            File rootDir = Provider.externalStorageDir;
            String str = FileListLoader.editablePrefix;

            // The prefix checks run after the base hiding and can turn rows back on: Editable:
            // restores rename, remove and edit, Favorites: restores remove, and a Lists: parent
            // restores rename and remove.
            if (path.startsWith("Editable:")) {
                ViewUtils.setVisible(true, dialog.renameLayout, dialog.removeLayout, dialog.editLayout);
            }

            if (item.getPath().startsWith("Favorites:")) {
                ViewUtils.setVisible(true, dialog.removeLayout);
            }

            String parent = item.getExtension();
            DocumentPath.getDisplayName(parent);

            if (parent.startsWith("Lists:")) {
                ViewUtils.setVisible(true, dialog.renameLayout, dialog.removeLayout);
            }

            // Runs last, so root paths and collection ids end up with the rows from
            // hideInapplicableViews hidden, whatever the checks above showed.
            if (item.isRootPath() || StorageRegistry.isCollectionId(item.getPath())) {
                hideInapplicableViews();
            }
        } else {
            String path = item.getPath();
            if (path.startsWith("Contacts:")) {
                hideInapplicableViews();
            }
            // Sets simpleRow's favorite icon from the item.
            simpleRow.updateFavoriteIcon(activity2, item);
        }
    }

    /**
     * Hides the copy, move, more, shortcut and send rows of simpleRow, and the edit, remove,
     * create-album, rename, delete, scan and shortcut rows of detailRow; it only hides rows and
     * never shows them again.
     */
    public final void hideInapplicableViews() {
        FileOptionsDialog dialog = simpleRow;
        ViewUtils.setVisible(false, dialog.copyLayout, dialog.moveLayout, dialog.moreLayout, dialog.addShortcutLayout, dialog.sendLayout);

        FolderOptionsDialog dialog2 = detailRow;
        ViewUtils.setVisible(false, dialog2.editLayout, dialog2.removeLayout, dialog2.createAlbumLayout, dialog2.renameLayout, dialog2.deleteLayout, dialog2.scanForFilesLayout, dialog2.addShortcutLayout);
    }

    public final void showMenu() {
        if (item2.isNonMedia())
            simpleRow.showDialog();
        else
            detailRow.showDialog();
    }
}
