/*
 * Builds a selection toolbar with a visible close button and attaches four listeners, each built
 * around this panel, to the explorer's operation callbacks. A static helper refreshes the main
 * controller's selection count text, select-all indicator and location view from a list of
 * selected items.
 */
package app.dialog3;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lorrivel.R;

import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.main.MainController;
import app.media2.ViewUtils;
import app.recycle.RecycleBin;
import app.ui.ActionRouter;
import v4.Toolbar;

import java.util.List;

public final class SelectionPanel {
	
	public final MainController fileManager;
	public final FileOperationCallbacks selectionModel;
	public final Activity activity;
	public final Toolbar toolbar;
	
	public SelectionPanel(Activity adapter, MainController manager, FileExplorer selectionModel) {
		fileManager = manager;
		this.selectionModel = selectionModel;
		this.activity = adapter;
		// The toolbar exists before the listeners are created, and all four listeners keep a
		// reference to this panel.
		toolbar = new Toolbar(adapter);
		
		ItemMenuClickListener cancelListener = new ItemMenuClickListener(0, selectionModel);
		ViewUtils.setVisibility(View.VISIBLE, toolbar.findView(R.id.close));
		toolbar.findView(R.id.close).setOnClickListener(new ActionRouter(toolbar, 2, cancelListener));
		
		// The listener gets a one-element Boolean array whose single slot starts out null.
		ExplorerLoadListener ssListener = new ExplorerLoadListener(
				this, new Boolean[1]);
		
		LoadResultListener dialogBuilder = new LoadResultListener(this);
		
		ListUpdateListener extraActionsListener = new ListUpdateListener(this);
		
		SelectorCallback selectorCallback = new SelectorCallback(this);
		
		selectionModel.callback = ssListener;
		selectionModel.stateListener = dialogBuilder;
		selectionModel.resultListener = extraActionsListener;
		selectionModel.hostActions = selectorCallback;
	}

	/**
	 * A full update casts the panel's selection model to FileExplorer. Example: a partial update
	 * with 1200 items shows only "1200", while 999 items also show their total size on a second
	 * line.
	 */
	public static void updateSelectionCount(SelectionPanel panel, boolean full, List<RecycleBin> items) {
		// the total size is only shown for full updates or fewer than 1000 items
		String thumbnails = new StringBuilder().append(items.size())
				.append(!full && items.size() >= 1000 ? "" : "\n" + RecycleBin.SizeFormatter.format(RecycleBin.totalSize(items)))
				.toString();
		FileOperationCallbacks model = panel.selectionModel;
		boolean allSelected;
		// allSelected is true when the selection contains every first-page item. Partial updates
		// leave it false and never use it.
		if (full) {
			FileExplorer selectionModel = (FileExplorer)model;
			allSelected = selectionModel.selection.state.containsAll(selectionModel.firstPageItems());
		} else {
			allSelected = false;
		}
		MainController main = panel.fileManager;
		// A partial update with an empty list leaves the previous count text in place.
		if (full || !items.isEmpty()) {
			((TextView)main.findView(R.id.text_selection_count)).setText(thumbnails);
		}
		
		if (full) {
			ViewUtils.setVisible(allSelected, main.navigationHelper.backgroundIcon);
			// Nothing in the selection state hides the location icon, so full updates show it.
			ViewUtils.setVisible(true, main.findView(R.id.l_location));
		}
	}
}
