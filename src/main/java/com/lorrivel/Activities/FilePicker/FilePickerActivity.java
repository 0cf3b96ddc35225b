/*
 * Turns the main screen into a picker once the inherited setup has built the explorer. It opens
 * the host path selector over the current folder with an OK label and a "0 item" counter. It then
 * starts a selection session tagged with the copy operation, and both listeners receive this
 * activity.
 */
package com.lorrivel.Activities.FilePicker;

import android.os.Bundle;

import com.lorrivel.Activities.Main.MainActivity;

import app.explorer.FileExplorer;
import app.fileops.ActionIcons;
import app.fileops.FileOperationCallbacks;
import app.albums.PathSelectorPanel;
import lorrivel.picker.FolderListLoadedListener;
import lorrivel.picker.SelectionCompleteListener;

public class FilePickerActivity extends MainActivity {
    public static final int DEFAULT_VALUE = 0;

    public interface PickerListener {}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This must run first because it assigns mediaManager, whose hostActions and selection are
        // read below.
        super.onCreate(savedInstanceState);
        FileExplorer fileExplorer = this.mediaManager;
        FileOperationCallbacks.OperationListener hostActions = fileExplorer.hostActions;
        PathSelectorPanel actionMenu = hostActions.getPanel();
        hostActions.showSelector(new SelectionCompleteListener(this, fileExplorer), getString(com.lorrivel.R.string.ok), "0 " + getString(com.lorrivel.R.string.item), fileExplorer.currentFolder, false);
        int actionId = ActionIcons.OP_COPY;
        FolderListLoadedListener listener = new FolderListLoadedListener(this, actionMenu);
        fileExplorer.selection.beginSession(actionId, listener);
    }
}
