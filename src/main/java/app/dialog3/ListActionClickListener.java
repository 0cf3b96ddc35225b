/*
 * Dispatches three click behaviours, chosen by action. Action 0 scrolls the explorer list to the
 * row of the track now playing. Action 1 opens the editor that fits the explorer's current folder.
 * A list folder goes to the album editor panel or a FileActions dialog. An editable folder opens
 * an AlbumDialog for a new or an existing album, and any other folder opens a FileActions dialog
 * unless it is the storage root. Any other action handles a button in a folder item's options
 * dialog and then always dismisses that dialog.
 */
package app.dialog3;

import android.app.Activity;
import android.view.View;

import app.album.AlbumDialog;
import app.columns.ColumnDialog;
import app.albums.AlbumEditorPanel;
import app.db.media.AlbumStore;
import app.billing.BillingCodes;
import app.dialog.options.FolderOptionsDialog;
import app.drawer.MultiActionListener;
import app.drawer.ProviderHolder;
import app.explorer.FileExplorer;
import app.fileactions.FileActions;
import app.fileactions.FileItemView;
import media.scan.FileListLoader;
import media.scan.MediaScanTask;
import app.fileinfo.FileInfoLoader;
import app.filemanager.ops.SelectionManager;
import app.fileops.FileOperationCallbacks;
import app.fileops2.ActionClickListener;
import app.providers.ProviderFileEntry;
import app.media.FileEntry;
import app.media.ScanSource;
import app.media.ThumbnailRequest;
import app.player.AudioPlayer;
import app.player.PlayerHub;
import app.recycle.RecycleBin;
import app.ui.dialog.MessageDialog;
import app.media2.StoragePaths;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;

public final class ListActionClickListener implements View.OnClickListener
{
    /**
     * 0 scrolls to the playing track, 1 opens the folder editor, and any other value handles the
     * folder options dialog.
     */
    public final int action;
    /**
     * A PlayerControls, an AlbumEditorPanel or a FileItemView, matching action; the casts are
     * unchecked.
     */
    public final Object target;

    public ListActionClickListener(int action, Object target)
    {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view)
    {
        int action = this.action;
        if(action == 0)
        {
            PlayerControls playerControls = (PlayerControls)target;
            playerControls.getClass();
            AudioPlayer active = PlayerHub.currentPlayer;
            FileOperationCallbacks controller = playerControls.controller;
            // Stays -1 when no track is playing or the lookup throws, and then no scroll happens.
            int index = -1;
            if(active != null) {
                try
                {
                    RecycleBin track = active.track;
                    FileExplorer explorer = (FileExplorer)controller;
                    index = explorer.currentAdapter().indexOf(track);
                }
                catch(Exception e)
                {
                }
            }
            // A negative index means the playing track is not in the current list.
            if(index >= 0)
            {
                FileExplorer explorer = (FileExplorer)controller;
                explorer.currentRecyclerView().smoothScrollToPosition(index);
            }
        }
        else if(action == 1)
        {
            AlbumEditorPanel editorPanel = (AlbumEditorPanel)target;
            FileOperationCallbacks model = editorPanel.model;
            FileExplorer explorer = (FileExplorer)model;
            SelectionManager selection = explorer.selection;
            ProviderFileEntry currentFolder = explorer.currentFolder;
            // The click is ignored while a selection is active.
            if(selection.state.active) {
                return;
            }
            String prefix = "Lists:";
            boolean startsWith = currentFolder.path.startsWith(prefix);
            MainActivity activity = editorPanel.mainActivity;
            // If getThumbnail throws FileNotFoundException, no dialog opens and the error is
            // shown in a toast.
            try {
                FileActions fileActions;
                if(startsWith) {
                    // A list folder that is not the root hides the panel container and binds the
                    // editor panel to this folder and selection instead of opening a dialog.
                    if(!currentFolder.isRoot()) {
                        editorPanel.container.setVisibility(8);
                        editorPanel.bind(currentFolder, selection);
                        return;
                    }
                    // The list root opens a FileActions dialog for the folder's thumbnail entry.
                    fileActions = new FileActions(activity, model, currentFolder.getThumbnail(activity));
                } else {
                    String path = currentFolder.path;
                    String editablePrefix = FileListLoader.editablePrefix;
                    // Editable folders are recognised by the literal "Editable:" prefix.
                    if(path.startsWith("Editable:")) {
                        if(currentFolder.isRoot()) {
                            // getThumbnail is still called here, so a FileNotFoundException from
                            // it ends in the toast instead of the dialog.
                            currentFolder.getThumbnail(activity);
                            // The editable root opens an AlbumDialog with a ScanSource built from
                            // an empty string rather than one found in the store.
                            ScanSource source = new ScanSource("");
                            AlbumDialog dialog = new AlbumDialog(activity, source, model);
                            dialog.showDialog();
                            return;
                        }
                        // A folder below the editable root looks up its album by the resolved name
                        // of the folder's thumbnail entry.
                        FileEntry thumbnail = currentFolder.getThumbnail(activity);
                        ScanSource source = new AlbumStore(activity).findByName(thumbnail.resolveName());
                        AlbumDialog dialog = new AlbumDialog(activity, source, model);
                        dialog.showDialog();
                        return;
                    }
                    // The storage root has no editor, so the click does nothing.
                    if(currentFolder.isStorageRoot()) {
                        return;
                    }
                    fileActions = new FileActions(activity, model, currentFolder.getThumbnail(activity));
                }
                // Only the list root and ordinary folders reach this point; every other case has
                // returned already.
                fileActions.openDialog();
            } catch(FileNotFoundException e) {
                MessageDialog.showToast(activity, e.getMessage(), false);
            }
        }
        else
        {
            // For any action other than 0 and 1, target must be a FileItemView.
            FileItemView fileItemView = (FileItemView)target;
            fileItemView.getClass();
            int viewId = view.getId();
            FolderOptionsDialog dialog = fileItemView.detailRow;
            int openId = dialog.openButton.getId();
            FileOperationCallbacks callbacks = fileItemView.presenter;
            Activity activity = fileItemView.activity;
            RecycleBin item = fileItemView.item;
            // Opens the item as a folder in the explorer by wrapping it in a ProviderFileEntry.
            if(viewId == openId)
            {
                ProviderFileEntry fileEntry = new ProviderFileEntry(activity, item);
                FileExplorer explorer = (FileExplorer)callbacks;
                explorer.openFolder(fileEntry);
            }
            // Asks before creating an album named after the item; OK hands the item view to
            // MultiActionListener with action 1.
            if(view.getId() == dialog.createAlbumButton.getId())
            {
                MessageDialog messageDialog = new MessageDialog(activity, new ThumbnailRequest(R.mipmap.albums), StoragePaths.getLocalizedString(R.string.add_album).toUpperCase(), StoragePaths.getLocalizedString(R.string.create) + ": " + item.resolveName());
                String okLabel = "";
                MultiActionListener listener = new MultiActionListener(1, fileItemView);
                messageDialog.setOkButton(okLabel, listener);
                messageDialog.showDialog();
            }
            // Looks up the album by the item's resolved name and opens it for editing.
            if(view.getId() == dialog.editButton.getId())
            {
                AlbumStore albumStore = new AlbumStore(activity);
                String name = item.resolveName();
                ScanSource source = albumStore.findByName(name);
                AlbumDialog albumDialog = new AlbumDialog(activity, source, callbacks);
                albumDialog.showDialog();
            }
            if(view.getId() == dialog.renameButton.getId()) {
                fileItemView.showRenameDialog();
            }
            if(view.getId() == dialog.detailsButton.getId()) {
                new FileInfoLoader(activity, item).show(callbacks);
            }
            if(view.getId() == dialog.locationLayout.getId()) {
                fileItemView.openInExplorer();
            }
            // Opens the column dialog for the callbacks, wrapped in a ProviderHolder.
            if(view.getId() == dialog.columnLayout.getId()) {
                new ColumnDialog(activity, new ProviderHolder(callbacks)).showDialog();
            }
            // Starts a media scan; the activity must be a MainActivity or the cast throws.
            if(view.getId() == dialog.scanForFilesLayout.getId()) {
                new MediaScanTask((MainActivity) activity, callbacks).execute();
            }
            // Uses presenter2, not presenter, as the explorer whose selection becomes this single
            // item.
            if(view.getId() == dialog.selectButton.getId()) {
                ((FileExplorer)fileItemView.presenter2).selection.replaceSelection(new ArrayList<>(Collections.singletonList(item)));
            }
            // The message is the localized album label, ": ", the localized item name, a blank
            // line, and then the removal question.
            if(view.getId() == dialog.removeButton.getId())
            {
                String localizedLabel = StoragePaths.getLocalizedString(R.string.album);
                String itemName = item.resolveName();
                String localizedPath = StoragePaths.localizePath(itemName);
                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append(localizedLabel);
                messageBuilder.append(": ");
                messageBuilder.append(localizedPath);
                messageBuilder.append("\n\n");
                String confirmText = StoragePaths.getLocalizedString(R.string.do_you_want_to_remove_this_album);
                messageBuilder.append(confirmText);
                String controllerText = messageBuilder.toString();
                MessageDialog messageDialog = new MessageDialog(activity, new ThumbnailRequest(item), StoragePaths.getLocalizedString(R.string.remove), controllerText);
                String okLabel = "";
                // OK hands the item view to ActionClickListener with action 1.
                ActionClickListener listener = new ActionClickListener(1, fileItemView);
                messageDialog.setOkButton(okLabel, listener);
                messageDialog.showDialog();
            }
            // Deletion goes through the item view's confirmation step.
            if(view.getId() == dialog.deleteButton.getId())
            {
                BillingCodes billingCodes = new BillingCodes();
                fileItemView.confirmDelete(billingCodes);
            }
            // Unlike the file item menu, every click here dismisses the dialog, after any matching
            // action has run.
            dialog.dismissDialog();
        }
    }
}
