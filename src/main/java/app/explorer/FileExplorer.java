/*
 * Drives the file-explorer screen. It holds the current folder, the selection manager, three
 * panels (location, path and album) and a view pager with one page per album group. loadFolder
 * starts a FileLoadTask; when that task completes it calls setupPager to rebuild the pages and
 * then runs the caller's completion callback. While loadTask is still running, openFolder, reload
 * and loadFolder return without doing anything. Rename, remove and file actions update the shared
 * SelectionState, then refresh each page adapter and the album list.
 */
package app.explorer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Parcelable;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.album.ui.AlbumPanel;
import app.album.ui.LocationPanel;
import app.album.ui.PathPanel;
import app.albums.AlbumAdapter;
import app.albums.PathSelectorPanel;
import app.drawer.ServiceCallbackAdapter;
import app.explorer2.ExplorerAdapter;
import app.explorer2.ExplorerPagerAdapter;
import app.explorer2.ItemAdapter;
import app.fileops.ActionIcons;
import app.fileops.FileOperationCallbacks;
import app.fileops.ListCallbacks;
import app.filemanager.ops.ActionExecutor;
import app.filemanager.ops.SelectionManager;
import app.filemanager.ops.SelectionState;
import app.filemanager.ops.ToolbarClickListener;
import app.files2.CloudFileAccess;
import app.groups.AlbumGroup;
import app.main.ViewerCallback;
import app.media.ThumbnailRequest;
import app.media2.MiscUtils;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.paths.PathAdapter;
import app.providers.FileEntry;
import app.providers.ProviderFileEntry;
import app.recycle.DocumentPath;
import app.recycle.RecycleBin;
import app.settings.Settings;
import app.storage.DocumentPaths;
import app.storage.StoragePermissions;
import app.trash.TrashPaths;
import app.ui.ConfigActivationHandler;
import app.ui.dialog.MessageDialog;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class FileExplorer implements FileOperationCallbacks {
    public final SelectionManager selection;
    /**
     * Assigned from outside; DelegatingListener.forwardState calls through it without a null
     * check.
     */
    public ListCallbacks.SelectionCallback stateListener;
    public FileOperationCallbacks.OperationListener hostActions;
    public final MainActivity activity;
    /**
     * Folder being shown; openFolder and loadFolder replace it before the load starts.
     */
    public ProviderFileEntry currentFolder;
    public LocationPanel locationPanel;
    public PathPanel pathPanel;
    public AlbumPanel albumPanel;
    /**
     * Null until the first setupPager; every later call replaces it with a new adapter.
     */
    public ExplorerPagerAdapter pagerAdapter;
    /**
     * Most recent load; a new one starts only when MiscUtils.isTaskDone reports this one finished.
     */
    public FileLoadTask loadTask;
    /**
     * Given to each FileLoadTask as its host; FileLoadTask.publishState casts it to
     * ExplorerLoadListener.
     */
    public FileOperationCallbacks.ConflictCallback callback;
    public ListCallbacks.RefreshCallback resultListener;

    public FileExplorer(MainActivity activity, ProviderFileEntry currentFolder) {
        this.activity = activity;
        this.currentFolder = currentFolder;
        // The anonymous listener reads hostActions at call time, so hostActions can be assigned
        // after construction but must be non-null before any of these methods runs.
        this.selection = new SelectionManager(activity, new ServiceCallbackAdapter(this), new DelegatingListener(this), new FileOperationCallbacks.OperationListener() {
            @Override
            public void dismiss() {
                hostActions.dismiss();
            }

            @Override
            public void showSelector(FileOperationCallbacks.SelectorData item, String provider, String title, ProviderFileEntry selector, boolean allowMultiple) {
                hostActions.showSelector(item, provider, title, selector, allowMultiple);
            }

            @Override
            public PathSelectorPanel getPanel() {
                return hostActions.getPanel();
            }
        });
        // Must run after selection is built, because setupPager reads selection.state.
        initViews();
    }

    /**
     * Rebuilds the three panels, then the pager. On a repeat call the existing adapter's groups
     * are reused, so the pages keep their content.
     */
    @SuppressLint("InflateParams")
    public final void initViews() {
        MainActivity activity = this.activity;
        this.locationPanel = new LocationPanel(activity, this);
        this.pathPanel = new PathPanel(activity, this);
        this.albumPanel = new AlbumPanel(activity, this);
        List<AlbumGroup> pagerData;
        if (pagerAdapter == null) {
            pagerData = new ArrayList<>();
        } else {
            pagerData = pagerAdapter.groups;
        }
        setupPager(pagerData);
    }

    /**
     * Replaces the pager adapter with one built from groups, reselects the matching path tab, and
     * reloads the album list. FileLoadTask calls it with fresh groups when a load completes.
     */
    public final void setupPager(List<AlbumGroup> groups) {
        MainActivity activity = this.activity;
        ViewPager pager = activity.findViewById(R.id.pager_explorer);
        // The page listener is added only when no adapter exists yet, so repeated setups don't
        // stack listeners on the same ViewPager.
        if (pagerAdapter == null) {
            ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    pathPanel.selectPath(position);
                }
            };
            pager.addOnPageChangeListener(pageChangeListener);
        }
        // Drops the old adapter's cached page views before that adapter is replaced.
        if (pagerAdapter != null) {
            pagerAdapter.viewsByPosition.clear();
        }
        pagerAdapter = new ExplorerPagerAdapter(activity, this, pager, groups);
        pager.setAdapter(pagerAdapter);
        locationPanel.openLocation(currentFolder);

        PathPanel pathPanel = this.pathPanel;
        // The path tab list is shown only when there are at least two groups.
        ViewUtils.setVisible(groups.size() > 1, pathPanel.pathList);
        // pathPanel.listener is cast to FileExplorer; its current folder is compared below with
        // the folder of the previously selected tab.
        FileExplorer host = (FileExplorer) pathPanel.listener;
        FileEntry hostFolder = host.currentFolder;
        PathAdapter pathAdapter = pathPanel.pathAdapter;
        String selectedKey = pathAdapter.selectedName;
        // Finds the previously selected group name, first in the new groups and then in the old
        // tab list; each index stays -1 if the name is absent. For example, old tabs [A, B] with B
        // selected and new groups [B, C] give position 0 and oldIndex 1.
        int position = -1;
        for (int i = 0; i < groups.size(); i++) {
            if (Objects.equals(groups.get(i).name, selectedKey)) {
                position = i;
                break;
            }
        }
        int oldIndex = -1;
        for (int i = 0; i < pathAdapter.items.size(); i++) {
            if (Objects.equals(pathAdapter.items.get(i).name, selectedKey)) {
                oldIndex = i;
                break;
            }
        }
        // Fall back to the first page when the previous page no longer shows the current folder
        if (position < 0 || oldIndex < 0
                || !pathAdapter.items.get(oldIndex).folder.path.equals(hostFolder.path)) {
            position = 0;
        }
        // An active selection mode always opens on the first page.
        if (host.selection.state.active) {
            position = 0;
        }
        // The old tab list is replaced only after oldIndex has been checked against it.
        pathAdapter.items = groups;
        pathAdapter.notifyDataSetChanged();
        ViewPager hostPager = host.pagerAdapter.pager;
        // false jumps to the page without the smooth-scroll animation.
        hostPager.setCurrentItem(position, false);
        pathPanel.selectPath(position);

        AlbumAdapter listAdapter = albumPanel.albumAdapter;
        // The album adapter's list is refilled in place from the album store.
        List albums = albumPanel.albumStore.listAlbums();
        ArrayList items = listAdapter.items;
        items.clear();
        items.addAll(albums);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Removes each entry from the selection map by id (ids that aren't selected are skipped),
     * reports the new selection, then removes the entries from every page adapter and refreshes
     * the album panel.
     */
    public final void removeItems(List<RecycleBin> items) {
        SelectionState state = selection.state;
        for (app.media.FileEntry entry : items) {
            state.selectedById.remove(entry.getId());
        }
        selection.notifySelection(false, true, selection.getSelectedItems());
        for (ItemAdapter adapter : pagerAdapter.getAdapters()) {
            adapter.removeItems(items);
        }
        albumPanel.refresh();
    }

    /**
     * Passes the changed item to every page adapter's selectItem, then refreshes the album panel.
     */
    public final void updateItem(RecycleBin item) {
        for (ItemAdapter adapter : pagerAdapter.getAdapters()) {
            adapter.selectItem(item);
        }
        albumPanel.refresh();
    }

    /**
     * Renames the item and treats the rename as successful when the item still has a path
     * afterwards. Selected entries below the old path are re-keyed to their new document ids. May
     * throw FileNotFoundException.
     */
    public final boolean renameItem(RecycleBin item, String newName) throws FileNotFoundException {
        // The old path and id are captured before renameTo changes the item.
        String oldPath = item.getPath();
        String oldId = item.getId();
        item.renameTo(activity, newName);
        boolean success = item.getPath() != null;
        String newPath = item.resolveName();
        SelectionState selectionState = selection.state;
        ArrayList<RecycleBin> selectedItems = selectionState.getSelectedList();
        HashMap<String, RecycleBin> selectedById = selectionState.selectedById;
        // Move selected entries below the renamed item to their new document ids
        for (RecycleBin entry : selectedItems) {
            if (entry.isUnderPath(oldPath)) {
                String entryPath = entry.getPath();
                // subPath is the entry's path with oldPath taken out; for example, oldPath /a/b
                // and entry /a/b/c/d.jpg give /c/d.jpg. It is then combined with the renamed
                // folder's document id to form the entry's new id.
                String subPath = entryPath.replace(oldPath, "");
                DocumentPath docPath = new DocumentPath(DocumentPath.getParentDocumentId(oldPath), newPath);
                // The entry is removed under its old id before setDocumentId changes getId, then
                // put back under the new id; the reverse order would leave a stale key.
                selectedById.remove(entry.getId());
                entry.setDocumentId(new DocumentPath(docPath.documentId, subPath).documentId);
                selectedById.put(entry.getId(), entry);
            }
        }
        // If the renamed item itself was selected, it is re-keyed from its old id to its current
        // id.
        RecycleBin staleEntry = selectedById.get(oldId);
        if (staleEntry != null) {
            selectedById.remove(oldId);
            selectedById.put(staleEntry.getId(), staleEntry);
        }
        return success;
    }

    /**
     * Does nothing unless the selection scanner is idle. OP_SHARE runs right away with the library
     * ALBUMS folder as target, and OP_CLOUD runs with a null target. Every other action shows a
     * confirmation dialog whose OK button runs it through ToolbarClickListener. An action with no
     * matching dialog does nothing.
     */
    public final void showActionDialog() {
        try {
            ConfigActivationHandler configActivationHandler = new ConfigActivationHandler(this);
            SelectionManager selectionManager = this.selection;
            SelectionState selectionState = selectionManager.state;
            if (selectionState.scanner.isIdle()) {
                ArrayList<RecycleBin> selections = selectionManager.getSelectedItems();
                ActionExecutor dispatcher = selectionManager.dispatcher;
                ActionIcons action = dispatcher.currentAction;
                ProviderFileEntry libraryFolder = null;
                MessageDialog messageDialog = null;
                if (action.action == ActionIcons.OP_SHARE) {
                    Settings settings = new Settings(dispatcher.activity);
                    String libraryPath = settings.getStorageRoot();
                    libraryFolder = new ProviderFileEntry(new DocumentPath(libraryPath, "ALBUMS").documentId);
                } else if (action.action != ActionIcons.OP_CLOUD) {
                    Activity act = dispatcher.activity;
                    ThumbnailRequest opDialog = new ThumbnailRequest(action.getIconRes(act));
                    if (dispatcher.currentAction.action == 1) {
                        messageDialog = new MessageDialog(act, opDialog, StoragePaths.getLocalizedString(R.string.copy), StoragePaths.getLocalizedString(R.string.do_you_want_to_copy));
                    } else if (dispatcher.currentAction.action == ActionIcons.OP_CUT) {
                        messageDialog = new MessageDialog(act, opDialog, StoragePaths.getLocalizedString(R.string.move), StoragePaths.getLocalizedString(R.string.do_you_want_to_move));
                    } else if (dispatcher.currentAction.action == ActionIcons.OP_TRANSFER_SD) {
                        messageDialog = new MessageDialog(act, opDialog, StoragePaths.getLocalizedString(R.string.transfer), StoragePaths.getLocalizedString(R.string.transfer_info) + " " + StoragePaths.getLocalizedString(R.string.sdcard).toUpperCase());
                    } else if (dispatcher.currentAction.action == ActionIcons.OP_TRANSFER_INTERNAL) {
                        messageDialog = new MessageDialog(act, opDialog, StoragePaths.getLocalizedString(R.string.transfer), StoragePaths.getLocalizedString(R.string.transfer_info) + " " + StoragePaths.getLocalizedString(R.string.internal).toUpperCase());
                    } else if (dispatcher.currentAction.action == ActionIcons.OP_DELETE) {
                        messageDialog = new MessageDialog(act, opDialog, StoragePaths.getLocalizedString(R.string.delete), StoragePaths.getLocalizedString(R.string.do_you_want_to_delete));
                    } else if (dispatcher.currentAction.action == ActionIcons.OP_DOWNLOAD) {
                        messageDialog = new MessageDialog(act, opDialog, StoragePaths.getLocalizedString(R.string.download), StoragePaths.getLocalizedString(R.string.do_you_want_to_download));
                    } else if (dispatcher.currentAction.action == ActionIcons.OP_RESTORE) {
                        messageDialog = new MessageDialog(act, opDialog, StoragePaths.getLocalizedString(R.string.restore), StoragePaths.getLocalizedString(R.string.do_you_want_to_restore));
                    }
                    // Label for the OK button; only action 1 and OP_CUT set one, and other actions
                    // leave it empty.
                    String folderName = "";
                    if (dispatcher.currentAction.action == 1) {
                        folderName = StoragePaths.getLocalizedString(R.string.copy_to_);
                    } else if (dispatcher.currentAction.action == ActionIcons.OP_CUT) {
                        folderName = StoragePaths.getLocalizedString(R.string.move_to_);
                    }
                    if (messageDialog != null) {
                        if (dispatcher.currentAction.action == ActionIcons.OP_DELETE) {
                            boolean isTrashOp = false;
                            FileEntry folder = this.currentFolder;
                            String id = folder.path;
                            // Deleting from a folder path with the trash marker, or from inside
                            // the recycle bin, never offers the move-to-recycle-bin checkbox.
                            if (id.contains(TrashPaths.TRASH_MARKER) || new DocumentPath(id).getRelativePath().startsWith(new DocumentPath(RecycleBin.RECYCLE_BIN.getPath()).getRelativePath())) {
                                isTrashOp = true;
                            }
                            if (!isTrashOp) {
                                // The checkbox is added unless every selected item reports
                                // isUnderRoot; an empty selection counts as all.
                                Iterator<RecycleBin> it = selections.iterator();
                                boolean allInTrash = true;
                                while (true) {
                                    if (!it.hasNext()) {
                                        break;
                                    }
                                    if (!it.next().isUnderRoot()) {
                                        allInTrash = false;
                                        break;
                                    }
                                }
                                if (!allInTrash) {
                                    messageDialog.setCheckBoxText(StoragePaths.getLocalizedString(R.string.move_to_recycle_bin), true);
                                }
                            }
                        }
                        messageDialog.setOkButton(folderName, new ToolbarClickListener(dispatcher, selections, this, configActivationHandler, messageDialog));
                        messageDialog.showDialog();
                    }
                    return;
                }
                // Reached only for OP_SHARE and OP_CLOUD, because all other actions return after
                // the dialog branch.
                dispatcher.performAction(this, dispatcher.currentAction, configActivationHandler, libraryFolder, selections);
            }
        } catch (Throwable th) {
            // Any throwable, checked or not, leaves through sneakyThrow unchanged.
            throw sneakyThrow(th);
        }
    }

    /**
     * Reloads the current folder and keeps the scroll position. The visible page's layout state is
     * saved now and restored by DeferredAction kind 0 once the load finishes. Does nothing for a
     * checked folder, or for a cloud root whose provider is not connected.
     */
    public final void reloadWithScroll() {
        if (currentFolder.isChecked()) {
            return;
        }
        if (!currentFolder.isRoot() || !CloudFileAccess.isCloudPath(currentFolder.path) || new CloudFileAccess(activity, currentFolder.path).isConnected()) {
            // The element stays null when the current page has no view, which DeferredAction
            // treats as nothing to restore.
            Parcelable[] scrollPositions = new Parcelable[]{null};
            if (currentRecyclerView() != null) {
                scrollPositions[0] = currentRecyclerView().getLayoutManager().onSaveInstanceState();
            }
            DeferredAction callback = new DeferredAction(this, 0, scrollPositions);
            loadFolder(new ArrayList<>(), currentFolder, callback);
            albumPanel.refresh();
        }
    }

    /**
     * Returns the visible page's adapter. If the page has no view or no adapter yet, it returns a
     * new empty ExplorerAdapter that is attached to no view, so callers get an empty item list
     * instead of null.
     */
    public final ItemAdapter currentAdapter() {
        ExplorerPagerAdapter pagerAdapter = this.pagerAdapter;
        RecyclerView view = pagerAdapter.viewsByPosition.get(pagerAdapter.pager.getCurrentItem());
        ItemAdapter itemAdapter;
        if (view == null) {
            itemAdapter = null;
        } else {
            itemAdapter = (ItemAdapter) view.getAdapter();
        }
        if (itemAdapter == null) {
            ArrayList<RecycleBin> items = new ArrayList<>();
            itemAdapter = new ExplorerAdapter(activity, this, items, true);
        }
        return itemAdapter;
    }

    public final List<RecycleBin> currentAdapterItems() {
        return currentAdapter().getItems();
    }

    /**
     * Items of the first group, or a new empty list when there are no groups.
     */
    public final List<RecycleBin> firstPageItems() {
        if (pagerAdapter.groups.isEmpty()) {
            return new ArrayList<>();
        }
        return pagerAdapter.groups.get(0).items;
    }

    /**
     * Can be null when the current page's view has not been created, so callers check it.
     */
    public final RecyclerView currentRecyclerView() {
        ExplorerPagerAdapter pagerAdapter = this.pagerAdapter;
        return pagerAdapter.viewsByPosition.get(pagerAdapter.pager.getCurrentItem());
    }

    public final void refreshAdapters() {
        for (ItemAdapter adapter : pagerAdapter.getAdapters()) {
            adapter.refresh();
        }
    }

    public final void clearSelection() {
        selection.clearSelection();
    }

    /**
     * Ignored while a load is running. For a contacts folder without READ_CONTACTS, it requests
     * the permission with request code 1000 and may show a toast, but it reloads at once without
     * waiting for the user's answer.
     */
    public final void openFolder(ProviderFileEntry folder) {
        if (MiscUtils.isTaskDone(loadTask)) {
            currentFolder = folder;
            if (DocumentPaths.isContactsId(folder.path)) {
                String[] contactPerm = {Manifest.permission.READ_CONTACTS};
                MainActivity activity = this.activity;
                if (!StoragePermissions.hasPermissions(activity, contactPerm)) {
                    ActivityCompat.requestPermissions(activity, contactPerm, 1000);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, contactPerm[0])) {
                        MessageDialog.showToast(activity, activity.getString(R.string.request_permission), false);
                    }
                }
            }
            reload();
        }
    }

    /**
     * Reloads with no preselected items and a completion callback that does nothing.
     */
    public final void reload() {
        loadFolder(new ArrayList<>(), currentFolder, new DbOpenErrorMapper());
    }

    /**
     * Starts a background FileLoadTask for target, unless one is still running, in which case the
     * call is dropped. selectedItems seed the task's selected list. On completion, the
     * ViewerCallback wrapper rebuilds the pager and then calls callback.onDone.
     */
    public final void loadFolder(List<RecycleBin> selectedItems, ProviderFileEntry target, FileOperationCallbacks.CompletionCallback callback) {
        FileLoadTask task;
        if (MiscUtils.isTaskDone(loadTask)) {
            // The folder and the location panel switch before loading, so they already show the
            // target while the load runs.
            currentFolder = target;
            locationPanel.openLocation(target);
            String path = target.path;
            FileOperationCallbacks.ConflictCallback taskHost = this.callback;
            MainActivity activity = this.activity;
            SelectionManager selectionManager = this.selection;
            loadTask = task = new FileLoadTask(activity, selectionManager, target, taskHost);
            task.callback = new ViewerCallback(this, callback);
            ArrayList<RecycleBin> taskItems = task.selected;
            taskItems.clear();
            taskItems.addAll(selectedItems);
            task.execute();
            try {
                // On a cloud root the thumbnail is fetched. If that throws FileNotFoundException
                // and the provider is not connected, a handler attached to the provider repeats
                // this same load.
                if (target.isRoot()) {
                    if (CloudFileAccess.isCloudPath(path)) {
                        target.getThumbnail(activity);
                    }
                }
            } catch (FileNotFoundException e) {
                CloudFileAccess cloudAccess = new CloudFileAccess(activity, path);
                if (!cloudAccess.isConnected()) {
                    // Retry the load once the cloud provider is connected
                    CloudFileAccess.CloudCallback connectHandler = () -> loadFolder(selectedItems, target, callback);
                    cloudAccess.provider.attach(activity, connectHandler);
                }
            }
        }
    }

    /**
     * Same result as currentAdapterItems.
     */
    public final List<RecycleBin> currentItems() {
        return currentAdapter().getItems();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
