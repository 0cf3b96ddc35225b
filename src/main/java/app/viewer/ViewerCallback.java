/*
 * A single callback class for several interfaces, with its behavior chosen by the kind and target
 * set at construction. onItem switches on kind: 0 shares the item from a ViewerActivity target,
 * and any other value loads it into an AudioPlayer target. The remaining methods ignore kind and
 * cast target to the type they need (a scan task, a file explorer or a delete task), so each
 * instance must be built with the target that matches the interface it will be called through.
 */
package app.viewer;

import android.media.MediaPlayer;

import app.dialog3.ExplorerLoadListener;
import app.dialog3.LoadFinishedRunnable;
import app.equalizer.EqualizerPresets;
import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.fileops.ListCallbacks;
import app.fileops.ListenerEvent;
import app.fileops.TaskResultListener;
import app.filecache.DocumentLister;
import app.filemanager.ops.ItemFilter;
import app.recycle.RecycleBin;
import app.media2.IntentUtils;
import app.player.AudioPlayer;
import app.providers.ProviderFileEntry;
import app.task.DeleteTask;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Activities.Viewer.ViewerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ViewerCallback implements RecycleBin.ItemCallback, ListCallbacks.RefreshCallback, TaskResultListener, DocumentLister.ListCallback, EqualizerPresets.PresetCallback {

    public final int kind;
    public final Object target;

    @Override
    public void onListed(ArrayList<RecycleBin> files) {
        ((ItemFilter.ScanTask) target).listener.onResult(false, false, files);
    }

    /**
     * Forwards the change to the explorer's listener, then posts a LoadFinishedRunnable on the UI
     * thread with the current adapter items; the explorer's callback must be an
     * ExplorerLoadListener. Adapters are refreshed only on the final update.
     */
    @Override
    public void onSelectionChanged(boolean isRefresh, boolean isFinal, ArrayList data) {
        FileExplorer parent = (FileExplorer) target;
        parent.resultListener.onSelectionChanged(isRefresh, isFinal, data);
        FileOperationCallbacks.ConflictCallback callback = parent.callback;
        List<RecycleBin> items = parent.currentAdapterItems();
        ExplorerLoadListener listener = (ExplorerLoadListener) callback;
        listener.presenter.activity.runOnUiThread(new LoadFinishedRunnable(listener, listener.loaded, isFinal, items));
        if (isFinal) {   parent.refreshAdapters(); }
    }

    @Override
    public void onItem(RecycleBin item) {
        switch (kind) {
            case 0:
                ViewerActivity act = (ViewerActivity) target;
                FileOperationCallbacks localOps = ViewerActivity.mediaPlayerState;
                act.getClass();
                IntentUtils.shareMultiple(act, java.util.Collections.singletonList(item));
                break;
            default:
                AudioPlayer p = (AudioPlayer) target;
                // The flag is cleared before preparing; prepareAsync returns at once and
                // preparation completes later on the player.
                p.prepareRequested = false;
                MediaPlayer mp = p.mediaPlayer;
                try {
                    MainActivity activity = p.activity;
                    android.net.Uri uri = item.resolveUri(activity);
                    mp.setDataSource(activity, uri);
                    mp.prepareAsync();
                } catch (Exception e) {
                    // ignored
                }
                break;
        }
    }

    @Override
    public void onTaskResult(ProviderFileEntry provider, ListenerEvent evt, boolean success, String message) {
        DeleteTask t = (DeleteTask) target;
        int noError = DeleteTask.NO_ERROR;
        t.getClass();
        // Only a successful result removes the processed entries from the browser, which must be a
        // FileExplorer; a failure changes nothing here.
        if (success) {
            List<RecycleBin> items = evt.processedEntries;
            ((FileExplorer) t.browser).removeItems(items);
        }
    }

    public ViewerCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
