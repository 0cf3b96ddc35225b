/*
 * A single click listener serves three dialogs, selected by mode, and reinterprets the three
 * constructor objects for each mode. Mode 0 confirms a delete from FileActions, and mode 1 lowers
 * the explorer's column count from a column dialog. Any other mode adds the checked results of a
 * MediaScanTask as albums and reloads the explorer.
 */
package app.fileactions;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrivel.Databases.Util.KeyValueDatabase;
import com.lorrivel.R;

import app.columns.ColumnDialog;
import app.db.media.AlbumStore;
import app.drawer.ProviderHolder;
import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.grid.ColumnSettingsImpl;
import app.media2.DisplayUtils;
import app.media2.MiscUtils;
import app.media2.StoragePaths;
import app.model.ScanResult;
import app.recycle.RecycleBin;
import app.storage.StoragePermissions;
import app.task.DeleteTask;
import app.ui.dialog.MessageDialog;
import media.scan.MediaScanTask;

import java.text.NumberFormat;
import java.util.ArrayList;

public final class ClickHandler implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int mode;

    /**
     * The objects must match the mode. Mode 0 expects FileActions, MessageDialog and
     * ActionCallback. Mode 1 expects ColumnSettingsImpl, a TextView and a ColumnListener that is a
     * ProviderHolder over a FileExplorer. Other modes expect MediaScanTask, an Activity and a
     * FileExplorer.
     */
    public ClickHandler(Object obj, Object msgDialog, Object listener, int i) {
        mode = i;
        first = obj;
        second = msgDialog;
        third = listener;
    }

    @Override
    public final void onClick(View view) {
        int i = mode;
        Object listener = third;
        Object dialog = second;
        Object actions = first;

        switch (i) {
            case 0:
                FileActions fileActions = (FileActions) actions;
                MessageDialog msgDialog = (MessageDialog) dialog;
                FileActions.ActionCallback callback = (FileActions.ActionCallback) listener;
                Activity activity = fileActions.activity;
                RecycleBin getItem = fileActions.item;
                try {
                    // Protected entries cannot be deleted
                    if (getItem.isRootPath()) {
                        // Thrown so that the shared catch shows the localized not_allowed text as
                        // a toast, just as it does for any failure from the permission check or
                        // task start.
                        throw new Exception(StoragePaths.getLocalizedString(R.string.not_allowed));
                    }
                    // Deletion starts only when requestAccess returns false, and the dialog's
                    // checkbox state is passed as moveToRecycleBin.
                    if (!StoragePermissions.requestAccess(activity, getItem)) {
                        boolean moveToRecycleBin = msgDialog.checkBox.isChecked();

                        DeleteTask task = new DeleteTask(fileActions.activity, fileActions.presenter, fileActions.item, moveToRecycleBin, callback);
                        task.execute(new Void[0]);
                    }
                } catch (Exception e) {
                    MessageDialog.showToast(activity, e.getMessage(), false);
                }
                break;
            case 1:
                ColumnSettingsImpl columnSettings = (ColumnSettingsImpl) actions;

                TextView selectedColumn = (TextView) dialog;
                ColumnDialog.ColumnListener listener2 = (ColumnDialog.ColumnListener) listener;
                // One column fewer than now: from 3 columns this stores and shows 2, while from 1
                // the result 0 ends the click without any change.
                int numberOfColumn = columnSettings.getColumnCount() - 1;

                if (numberOfColumn < 1)
                    return;

                KeyValueDatabase settings = columnSettings.self;
                Context context = settings.context;
                NumberFormat numberFormat = MiscUtils.numberFormat;
                // The key is _columns_portrait when the context has a navigation bar and
                // _columns_landscape otherwise.
                settings.putValue(numberOfColumn, !DisplayUtils.hasNavigationBar(context) ? "_columns_landscape" : "_columns_portrait");

                // The label shows the new count, then the explorer's views are rebuilt so the
                // count takes effect.
                selectedColumn.setText(String.valueOf(numberOfColumn));

                ((FileExplorer) ((ProviderHolder) listener2).source).initViews();
                break;
            default:
                MediaScanTask task = (MediaScanTask) actions;

                Activity activity3 = (Activity) dialog;

                FileOperationCallbacks callbacks = (FileOperationCallbacks) listener;

                for (ScanResult result : task.results) {
                    // Unchecked results are skipped, and so are names already in the album store,
                    // so a second click adds no duplicates.
                    if (!result.checked)
                        continue;

                    String path = result.name;
                    String docId = task.rootsByName.get(path);
                    AlbumStore albumStore = new AlbumStore(activity3);

                    // A null name is looked up as an empty string but still stored as null.
                    String name = path == null ? "" : path;
                    if (albumStore.existsByName(name))
                        continue;

                    ContentValues values = new ContentValues();
                    // The row is written with _id 0 through an upsert keyed on _id, linked to the
                    // result's root document id and set to include subfolders.
                    values.put("_id", 0);
                    values.put("_name", path);
                    values.put("_doc_id_src", docId);
                    values.put("_include_subdir", true);
                    albumStore.upsert("_id", values);
                }

                FileExplorer explorer = (FileExplorer) callbacks;
                explorer.reloadWithScroll();
                break;
        }
    }
}
