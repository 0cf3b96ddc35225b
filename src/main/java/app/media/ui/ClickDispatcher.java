/*
 * One OnClickListener type serves four click actions, chosen by the kind given to the constructor.
 * target and arg are untyped, and each branch casts them to the types it expects, so a kind paired
 * with the wrong objects throws ClassCastException on click. Kind 0 opens a file group's items in
 * the explorer, and kind 1 shows a time picker for a schedule. Kind 2 forwards to
 * MessageDialog.handleClick, and any other kind runs a wrapped listener and then dismisses its
 * dialog.
 */
package app.media.ui;

import android.view.View;

import app.dialog.DialogHolder;
import app.dialog4.MessageDialog;
import app.drawer.LayoutFactory;
import app.explorer.FileExplorer;
import app.fileactions.DefaultCallbacks;
import app.fileinfo.FileInfoLoader;
import app.fileops.FileOperationCallbacks;
import app.media.Schedule;
import app.media.StringResources;
import app.media.group.FileGroup;
import app.pickers.DateTimePickers;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.ui.RepeatEditView;
import app.ui.RepeatEndTimeHandler;

import java.util.List;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, 2, or any other value for the default path;
     * MessageDialog.setOkButton passes 3.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object arg = this.arg;
        Object target = this.target;
        switch (kind) {
            case 0:
                MediaDetailAdapter adapter = (MediaDetailAdapter) target;
                FileGroup item = (FileGroup) arg;
                adapter.getClass();
                List<RecycleBin> paths = item.items;
                LayoutFactory factory = (LayoutFactory) adapter.mediaListener;
                FileInfoLoader loader = (FileInfoLoader) factory.loader;
                FileOperationCallbacks fileOperationCallbacks = (FileOperationCallbacks) factory.callbacks;
                loader.dialog.dismissDialog();
                FileExplorer fileExplorer = (FileExplorer) fileOperationCallbacks;
                ProviderFileEntry data = fileExplorer.currentFolder;
                ProviderFileEntry newData = new ProviderFileEntry(loader.context, loader.file);
                // The new entry for the loader's file inherits writability, filter and sort index
                // from the folder shown, and is marked selected before loadFolder opens the
                // group's items.
                newData.writable = data.isWritable();
                newData.setSelected(true);
                newData.filter = data.filter;
                // A sort index of 0 is changed to 1 on the current folder itself before being
                // copied, so both entries end up with a nonzero index.
                if (data.sortIndex == 0) {
                    data.sortIndex = 1;
                }
                newData.sortIndex = data.sortIndex;
                fileExplorer.loadFolder(paths, newData, new DefaultCallbacks());
                return;

            case 1:
                RepeatEditView editView = (RepeatEditView) target;
                Schedule schedule = (Schedule) arg;
                editView.getClass();
                RepeatEndTimeHandler repeatEndTimeHandler = new RepeatEndTimeHandler(editView, schedule);
                DateTimePickers.showTimePicker(editView.context, repeatEndTimeHandler);
                return;

            case 2:
                MessageDialog dialog = (MessageDialog) target;
                StringResources stringResources = (StringResources) arg;

                dialog.handleClick(view, stringResources, true);
                return;

            default:
                DialogHolder messageDialog = (app.ui.dialog.MessageDialog) target;
                View.OnClickListener listener = (View.OnClickListener) arg;

                messageDialog.getClass();
                listener.onClick(view);
                messageDialog.dismissDialog();
        }
    }

    public ClickDispatcher(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
}
