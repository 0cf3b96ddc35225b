/*
 * Lets file operations drive the main controller's path selector: it returns that selector or
 * hides it. showSelector sets the selector's labels and pending flag and attaches a ResultHandler
 * wrapping the selector data. It then moves the explorer to the requested folder and clears the
 * selection.
 */
package app.dialog3;

import android.view.View;
import android.widget.TextView;

import app.albums.PathSelectorPanel;
import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.main.MainController;
import app.media2.ViewUtils;
import app.providers.ProviderFileEntry;

import com.lorrivel.R;

public final class SelectorCallback implements FileOperationCallbacks.OperationListener {

	public final SelectionPanel panel;
	
	public SelectorCallback(SelectionPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final PathSelectorPanel getPanel() {
		return panel.fileManager.searchHelper;
	}
	
	@Override
	public final void dismiss() {
		panel.fileManager.searchHelper.hideSelector();
	}
	
	@Override
	public final void showSelector(FileOperationCallbacks.SelectorData data, String buttonStr, String labelStr, 
			ProviderFileEntry entryToSelect, boolean allowAdd) {
		
		MainController mainController = panel.fileManager;
		// The selector data becomes the handler's target, so the selector's callbacks reach the
		// data through this handler.
		ResultHandler listener = new ResultHandler(data);
		
		PathSelectorPanel searchHelper = mainController.searchHelper;
		searchHelper.callbacks = listener;
		searchHelper.pending = allowAdd;
		ViewUtils.setVisibility(View.VISIBLE, searchHelper.findView(
				R.id.l_path_selector));

		TextView tvButton = searchHelper.button;
		tvButton.setText(buttonStr);
		
		TextView tvLabel = searchHelper.label;
		tvLabel.setText(labelStr);
		
		FileExplorer fileManager = (FileExplorer)searchHelper.model;
		// selectedItem takes the folder shown before any navigation. entryToSelect must not be
		// null, because its path is read next.
		searchHelper.selectedItem = fileManager.currentFolder;
		// only reopen the explorer when it shows another folder
		if (!searchHelper.selectedItem.path.equals(entryToSelect.path)) {
			fileManager.openFolder(entryToSelect);
		}
		// The selection is cleared whether or not the folder changed.
		fileManager.clearSelection();
	}
}
