package app.dialog3;

import android.app.Activity;
import android.view.View;

import app.dialog.options.ItemOptionsDialog;
import app.explorer.ExplorerLoadTask;
import app.explorer.FileExplorer;
import app.fileactions.DefaultItemAction;
import app.fileactions.FileActions;
import app.fileactions.FileItemView;
import app.fileactions.SelectItemAction;
import favorites.FavoriteRepository;
import app.fileinfo.FileInfoLoader;
import app.filemanager.ops.SelectionManager;
import app.filemanager.ops.SelectionState;
import app.fileops.FileOperationCallbacks;
import app.recycle.FileItem;
import app.utils.AppUtils;

import java.util.ArrayList;

/**
 * Action 0 cancels any running load and refreshes the explorer; any other action handles a button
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
            ExplorerLoadTask task = explorer.loadTask;
            // Only an unfinished task needs cancelling; in every case the explorer is refreshed
            // afterwards.
            if(task != null && !AppUtils.isFinished(task))
            {
                // The request flag is set as well as cancelling the task, so code that checks the
                // request also sees the cancellation.
                task.request.cancelled = true;
                task.cancel(true);
                SelectionManager selection = task.selection;
                SelectionState state = selection.state;
                // An active selection is emptied and its listeners are notified with the now empty
                // set.
                if(state.active)
                {
                    state.items.clear();
                    selection.notifyChanged(false, true, selection.selectedItems());
                }
                // Finishing with empty lists still runs the task's completion path after the
                // cancel.
                task.finish(true, new ArrayList<>(), new ArrayList<>());
            }
            explorer.refresh();
        }
        else
        {
            FileItemView itemView = (FileItemView) target;
            itemView.getClass();
            int id = view.getId();
            ItemOptionsDialog menu = itemView.itemMenu;
            int openId = menu.openButton.getId();
            // Open uses the menu's callbacks and item, while details uses the view's callbacks and
            // item.
            FileOperationCallbacks callbacks = itemView.menuCallbacks;
            FileItem item = itemView.menuItem;
            if(id == openId) {
                FileActions.runItemAction(view.getContext(), callbacks, item, true);
            }
            if(view.getId() == menu.renameButton.getId()) {
                itemView.rename();
            }
            if(view.getId() == menu.detailsButton.getId()) {
                new FileInfoLoader(itemView.activity, itemView.item).show(itemView.callbacks);
            }
            if(view.getId() == menu.locationButton.getId()) {
                itemView.openInExplorer();
            }
            if(view.getId() == menu.selectButton.getId()) {
                ((FileExplorer) callbacks).selection.begin(new SelectItemAction());
            }
            if(view.getId() == menu.actionButton.getId()) {
                itemView.open(new DefaultItemAction());
            }
            // Favorite keeps the menu open so the updated state shows; every other tap closes it.
            if(view.getId() == menu.favoriteButton.getId())
            {
                String path = item.getPath();
                Activity activity = itemView.menuActivity;
                FavoriteRepository.toggle(activity, path);
                menu.updateFavorite(activity, item);
                ((FileExplorer) callbacks).updateItem(item);
            }
            else {
                menu.dismiss();
            }
        }
    }
}
