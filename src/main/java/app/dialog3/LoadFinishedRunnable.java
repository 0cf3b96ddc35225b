/*
 * Applies the end of a folder load on the UI thread. It stores success in the shared one-element
 * array and dismisses the loading view. The empty text appears only for a successful load with no
 * items, and the progress bar stays visible while the load is unfinished. An unfinished load
 * schedules a LoadStateRunnable that checks the same array one second later. On success it
 * re-publishes an active selection's count, hides search for a folder that is not checked, and
 * refreshes the adapter and the album editor.
 */
package app.dialog3;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.albums.FileManagerPanel;
import app.explorer.FileExplorer;
import app.filemanager.ops.SelectionManager;
import app.fileops.FileOperationCallbacks;
import app.main.MainController;
import app.media2.StoragePaths;
import app.media2.ViewUtils;

import com.lorrivel.R;

import java.util.List;

import v4.Toolbar;

public final class LoadFinishedRunnable implements Runnable
{
    public final ExplorerLoadListener listener;
    public final Boolean[] loaded;
    public final boolean success;
    public final List items;

    public LoadFinishedRunnable(ExplorerLoadListener listener, Boolean[] loaded, boolean success, List items)
    {
        this.listener = listener;
        this.loaded = loaded;
        this.success = success;
        this.items = items;
    }

    @Override
    public final void run()
    {
        ExplorerLoadListener listener = this.listener;
        listener.getClass();
        boolean success = this.success;
        Boolean[] loaded = this.loaded;
        // Writing into the shared array lets the delayed LoadStateRunnable read this result, or a
        // later change to it.
        loaded[0] = success;
        SelectionPanel presenter = listener.presenter;
        Toolbar loadingView = presenter.toolbar;
        MainController binding = presenter.fileManager;
        loadingView.dismiss();
        String emptyText = StoragePaths.getLocalizedString(R.string.empty);
        // For example, a successful load with zero items shows the empty text, and a failed load
        // hides it whatever the item count.
        boolean showEmpty = loaded[0] && items.isEmpty();
        TextView emptyView = binding.menuHelper.emptyText;
        emptyView.setText(emptyText);
        ViewUtils.setVisible(showEmpty, emptyView);
        boolean stillLoading = !loaded[0];
        View[] views = new View[1];
        FileManagerPanel header = binding.navigationHelper;
        views[0] = header.progressBar;
        ViewUtils.setVisible(stillLoading, views);
        // On failure, the delayed check shows the loading view again unless the array has become
        // true by then.
        if(loaded[0]) {
            loadingView.dismiss();
        } else {
            // Check the load state again after a second
            new Handler(presenter.activity.getMainLooper()).postDelayed(new LoadStateRunnable(loaded, loadingView), 1000L);
        }
        FileOperationCallbacks callbacks = presenter.selectionModel;
        if(success)
        {
            SelectionManager selection = ((FileExplorer) callbacks).selection;
            if(selection.state.active) {
                SelectionPanel.updateSelectionCount(presenter, true, selection.getSelectedItems());
            }
        }
        if(success && !((FileExplorer) callbacks).currentFolder.isChecked()) {
            header.setSearchVisible(false);
        }
        if(success) {
            ((FileExplorer) callbacks).currentAdapter().refresh();
            // The album editor button (add / edit, filter count) follows the folder just loaded.
            binding.albumEditor.updateView();
        }
    }
}
