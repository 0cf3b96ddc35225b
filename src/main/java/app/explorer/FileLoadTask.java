/*
 * Loads a folder's entries on a background thread and hands the grouped result to the explorer.
 * onPreExecute publishes the initial state. doInBackground fills selected and pending through
 * FileListLoader and groups selected into album groups. onPostExecute makes pending the new
 * selection when it is non-empty, then publishes the final state. Only the completed publish
 * rebuilds the explorer pager and runs the caller's callback.
 */
package app.explorer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import app.album.ui.AlbumGrouper;
import app.billing2.BillingActivity;
import app.dialog3.ExplorerLoadListener;
import app.dialog3.LoadFinishedRunnable;
import app.fileops.FileOperationCallbacks;
import app.filecache.DocumentLister;
import app.filemanager.ops.SelectionManager;
import app.filemanager.ops.SelectionState;
import app.groups.AlbumGroup;
import app.main.ViewerCallback;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.storage.StoragePermissions;
import app.ui.dialog.MessageDialog;

import com.lorrivel.Activities.Main.MainActivity;

import java.util.ArrayList;

@SuppressLint("StaticFieldLeak")
public final class FileLoadTask extends AsyncTask<Void, Void, Void> {

    public final DocumentLister loader = new DocumentLister();
    public final ProviderFileEntry target;
    /**
     * Seeded by FileExplorer.loadFolder before execute, then passed to loadFiles together with
     * pending.
     */
    public final ArrayList<RecycleBin> selected = new ArrayList<>();
    /**
     * When non-empty after loading, these items replace the current selection.
     */
    public final ArrayList<RecycleBin> pending = new ArrayList<>();
    /**
     * Replaced by the grouped result in doInBackground; stays empty if loading fails before
     * grouping.
     */
    public ArrayList<AlbumGroup> results = new ArrayList<>();
    public final Activity activity;
    public final FileOperationCallbacks.ConflictCallback host;
    public final SelectionManager manager;
    public FileOperationCallbacks.ProgressCallback callback;

    public FileLoadTask(MainActivity activity, SelectionManager manager, ProviderFileEntry target,
                        FileOperationCallbacks.ConflictCallback host) {
        this.activity = activity;
        this.manager = manager;
        this.target = target;
        this.host = host;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // The same lists are published again with completed true in onPostExecute.
        publishState(false, selected, results);
    }

    /**
     * host must be an ExplorerLoadListener and callback a ViewerCallback, or the casts throw. The
     * empty-state update is always posted to the UI thread.
     */
    public final void publishState(boolean completed, ArrayList<RecycleBin> res,
                                   ArrayList<AlbumGroup> groups) {
        ExplorerLoadListener listener = (ExplorerLoadListener) host;
        listener.presenter.activity.runOnUiThread(new LoadFinishedRunnable(listener, listener.loaded, completed, res));
        if (completed && callback != null) {
            ViewerCallback cb = (ViewerCallback) callback;
            ((FileExplorer) cb.viewer).setupPager(groups);
            ((FileOperationCallbacks.CompletionCallback) cb.item).onDone();
            // Clearing callback stops a second completed publish from rebuilding the pager or
            // calling onDone again.
            callback = null;
        }
    }

    @Override
    public final Void doInBackground(Void... args) {
        try {
            FileListLoader folderListLoader = new FileListLoader(activity, loader, target);
            folderListLoader.loadFiles(selected, pending);
            results = AlbumGrouper.groupAlbums(target, selected);
        } catch (Exception e) {
            if (StoragePermissions.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager())) {
                MessageDialog.showToast(activity, e.getMessage(), false);
                Throwable th = e;
                String message = th.getMessage();
                int statusCode = BillingActivity.STATUS_OK;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!pending.isEmpty()) {
            SelectionManager mgr = manager;
            SelectionState selectionState = mgr.state;
            // An active selection is cleared and reported before the pending items replace it.
            if (selectionState.active) {
                selectionState.selectedById.clear();
                mgr.notifySelection(false, true, mgr.getSelectedItems());
            }
            mgr.replaceSelection(pending);
        }
        publishState(true, selected, results);
    }
}
