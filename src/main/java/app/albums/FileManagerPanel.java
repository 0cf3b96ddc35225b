/*
 * Builds the file manager's toolbar, search bar and selection panel from views already in the
 * activity's layout, and routes their clicks through MainClickListener. Construction finds the
 * views, creates the storage dialog, shows its layout only when the dialog is not empty, and
 * starts with the share action and the search bar hidden. The panel keeps one FileManagerDialog at
 * a time and, on each (re)creation, points the static TransferController.sharedService at a
 * ResultHandler for this panel. Callers switch between browsing and selecting through
 * updateActions and toggle the search bar through setSearchVisible.
 */
package app.albums;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivel.R;

import app.dialog3.ResultHandler;
import app.explorer.FileExplorer;
import app.fileops.ActionIcons;
import app.fileops.FileOperationCallbacks;
import app.filemanager.ui.FileManagerDialog;
import app.fileops2.TransferController;
import app.main.MainController;
import app.media2.ViewUtils;
import app.thumbnail.ThumbnailLoader2;

public final class FileManagerPanel extends ViewFinder {
    public final Activity activity6;

    public final ViewGroup optionsPanel, dialogLayout, selectAllLayout, executeLayout, searchLayout;
    public final FileOperationCallbacks actionHandler;
    public final MainController navigator;
    public final ImageView toolbarIcon, searchIcon, advancedSearchIcon, sortIcon, backgroundIcon;
    public final ProgressBar progressBar;
    public final ImageView executeIcon;
    public FileManagerDialog storageManager;

    /**
     * viewController serves both as the FileOperationCallbacks handler and as the FileExplorer
     * whose currentFolder setSearchVisible casts back to, so the cast there holds for panels built
     * here.
     */
    public FileManagerPanel(Activity activity, MainController navController, FileExplorer viewController) {
        super(activity);
        activity6 = activity;
        actionHandler = viewController;
        navigator = navController;
        RecyclerView locationList = findView(R.id.rv_location);
        optionsPanel = findView(R.id.l_selection_more_options);
        dialogLayout = findView(R.id.l_file_manager_dialog);
        selectAllLayout = findView(R.id.l_select_all);
        toolbarIcon = findView(R.id.img_toolbar);
        TextView selectionCount = findView(R.id.text_selection_count);
        executeIcon = findView(R.id.img_execute);
        executeLayout = findView(R.id.l_execute);
        searchLayout = findView(R.id.l_search);
        progressBar = findView(R.id.progressbar_main);
        ImageView localFolderIcon = findView(R.id.img_local_folder);
        ImageView storageIcon = findView(R.id.img_storage);
        searchIcon = findView(R.id.img_search);
        advancedSearchIcon = findView(R.id.img_advanced_search);
        sortIcon = findView(R.id.img_sort);
        backgroundIcon = findView(R.id.img_box_background);
        // Must run before the next line, which reads storageManager to decide whether the dialog
        // layout is shown.
        initStorageManager();
        ViewUtils.setVisible(!storageManager.isEmpty(), dialogLayout);
        ViewUtils.setVisible(false, findView(R.id.pb_file_manager));
        // All eight views share one MainClickListener type, built with this panel, code 0 and the
        // clicked view, so one listener class can tell them apart by view.
        View[] views = new View[]{toolbarIcon, sortIcon, searchIcon, advancedSearchIcon, dialogLayout, selectAllLayout, executeLayout, optionsPanel};
        for (final View v : views)
            ViewUtils.setClickListener(new MainClickListener(this, 0, v), v, false);
        // Starts outside selection mode: the options row is hidden, and l_execute stays visible
        // because OP_SHARE is not OP_COPY.
        updateActions(false, new ActionIcons(ActionIcons.OP_SHARE));
        EditText searchEdit = findView(R.id.edt_search);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(searchEdit, viewController));
        setSearchVisible(false);
    }
    /**
     * Dismisses any previous dialog before replacing it, so repeated calls leave a single dialog
     * open; the static sharedService is overwritten on every call.
     */
    public final void initStorageManager() {
        if (storageManager != null) storageManager.dismissDialog();
        storageManager = new FileManagerDialog(activity6, new FileManagerCallback(this));
        TransferController.sharedService = new ResultHandler(this);
    }
    /**
     * l_execute is the same view as executeLayout; it is hidden only for OP_COPY, and the execute
     * icon always follows the given action.
     */
    public final void updateActions(boolean isSelectionMode, ActionIcons action) {
        ViewUtils.setVisible(isSelectionMode, findView(R.id.l_options));
        ViewUtils.setVisible(action.action != ActionIcons.OP_COPY, findView(R.id.l_execute));
        ThumbnailLoader2.setIconResource(action.getIconRes(activity6), executeIcon);
    }
    /**
     * Showing or hiding the search bar both clear its text and mirror the visibility onto the
     * current folder's selected state.
     */
    public final void setSearchVisible(boolean visible) {
        ViewUtils.setVisible(visible, searchLayout);
        ((TextView) findView(R.id.edt_search)).setText("");
        ((FileExplorer) actionHandler).currentFolder.setSelected(visible);
    }
}
