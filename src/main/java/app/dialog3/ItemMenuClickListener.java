/*
 * Serves two roles through a single listener, selected by action. Action 0 targets a FileExplorer:
 * it stops a load task that has not finished, clears an active selection and publishes an empty
 * result. Any other action targets a FileItemView. It works out which options-dialog button was
 * clicked by comparing the clicked view's id with each button's id.
 */
package app.dialog3;

import android.app.Activity;
import android.view.View;

import app.billing.BillingCodes;
import app.dialog.options.FileOptionsDialog;
import app.explorer.FileLoadTask;
import app.explorer.FileExplorer;
import app.fileactions.FileActions;
import app.fileactions.FileItemView;
import favorites.FavoriteRepository;
import app.fileinfo.FileInfoLoader;
import app.filemanager.ops.SelectionManager;
import app.filemanager.ops.SelectionState;
import app.fileops.FileOperationCallbacks;
import app.recycle.RecycleBin;
import app.media2.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Action 0 cancels any running load and ends the selection; any other action handles a button
 * in the item options menu.
 */
public final class ItemMenuClickListener implements View.OnClickListener
{
    public final int action;
    public final Object target;

    public ItemMenuClickListener(int action, Object target)
    {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        int action = this.action;
        if(action == 0)
        {
            FileExplorer explorer = (FileExplorer) target;
            FileLoadTask task = explorer.loadTask;
            // Only an unfinished task needs cancelling; in every case the selection ends
            // afterwards.
            if(task != null && !MiscUtils.isTaskDone(task))
            {
                // Sets the loader's own cancelled flag in addition to cancelling the task,
                // interrupting it if it is running.
                task.loader.cancelled = true;
                task.cancel(true);
                SelectionManager selection = task.manager;
                SelectionState state = selection.state;
                // Only an active selection is cleared and announced; an inactive one has nothing
                // to clear.
                if(state.active)
                {
                    state.selectedById.clear();
                    selection.notifySelection(false, true, selection.getSelectedItems());
                }
                // Publishes two empty lists, so listeners receive an empty result for the
                // cancelled load.
                task.publishState(true, new ArrayList<>(), new ArrayList<>());
            }
            explorer.clearSelection();
        }
        else
        {
            // For any action other than 0, target must be a FileItemView.
            FileItemView itemView = (FileItemView) target;
            itemView.getClass();
            int id = view.getId();
            FileOptionsDialog menu = itemView.simpleRow;
            int openId = menu.openButton.getId();
            FileOperationCallbacks callbacks = itemView.presenter2;
            RecycleBin item = itemView.item2;
            // The id tests are independent ifs, so at most the one button whose id matches acts.
            if(id == openId) {
                FileActions.runItemAction(view.getContext(), callbacks, item, true);
            }
            if(view.getId() == menu.renameButton.getId()) {
                itemView.showRenameDialog();
            }
            if(view.getId() == menu.detailsButton.getId()) {
                new FileInfoLoader(itemView.activity, itemView.item).show(itemView.presenter);
            }
            if(view.getId() == menu.locationLayout.getId()) {
                itemView.openInExplorer();
            }
            // Replaces the whole selection with this single item.
            if(view.getId() == menu.selectButton.getId()) {
                ((FileExplorer) callbacks).selection.replaceSelection(new ArrayList<>(Collections.singletonList(item)));
            }
            if(view.getId() == menu.deleteButton.getId()) {
                itemView.confirmDelete(new BillingCodes());
            }
            // The favorite row keeps the dialog open and redraws its icon and the item's list row.
            // Every other click dismisses the dialog, including a click that matches no button.
            if(view.getId() == menu.favoriteLayout.getId())
            {
                String path = item.getPath();
                Activity activity = itemView.activity3;
                FavoriteRepository.toggle(activity, path);
                menu.updateFavoriteIcon(activity, item);
                ((FileExplorer) callbacks).updateItem(item);
            }
            else {
                menu.dismissDialog();
            }
        }
    }
}
