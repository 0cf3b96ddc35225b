/*
 * Wraps the path selector bar and holds the callbacks object that its confirm button passes the
 * chosen folder to. The constructor wires the confirm button to ClickHandler code 0 and the close
 * image to a ClickDispatcher, and starts with the selector and path-open layouts hidden. Other
 * code sets callbacks, selectedItem and pending. While selectedItem is null, isSelectorVisible
 * returns false and hideSelector does nothing.
 */
package app.albums;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivel.R;

import app.drawer.ClickDispatcher;
import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.media2.ViewUtils;
import app.providers.ProviderFileEntry;

public final class PathSelectorPanel extends ViewFinder
{
	public FileOperationCallbacks.ErrorCallback callbacks;
	public ProviderFileEntry selectedItem;
	public boolean pending;
	public final FileOperationCallbacks model;
	public final TextView label;
	public final Button button;
	
	public final boolean isSelectorVisible()
	{
		if (selectedItem == null) return false;
		
		return findView(R.id.l_path_selector).getVisibility() == View.VISIBLE;
	}
	
	public final void hideSelector()
	{
		if (selectedItem == null) return;

		// The bar is hidden, then selectedItem is unmarked, opened in the explorer, and the
		// explorer's selection is cleared. selectedItem itself is not reset, so later visibility
		// checks depend on the view alone.
		ViewUtils.setVisibility(View.GONE, findView(R.id.l_path_selector));

		selectedItem.setSelected(false);

		ProviderFileEntry folder = selectedItem;

		((FileExplorer) model).openFolder(folder);
		((FileExplorer) model).clearSelection();
	}
	
	public PathSelectorPanel(Activity activity, FileExplorer fileExplorer)
	{
		super(activity);
		
		model = fileExplorer;
		
		ImageView img = (ImageView) findView(R.id.close);

		label = (TextView) findView(R.id.txt_selector);

		button = (Button) findView(R.id.bt_selector);

		button.setOnClickListener(new ClickHandler(this, 0, fileExplorer));

		ViewUtils.setClickListener(new ClickDispatcher(1, this), img, false);

		ViewUtils.setVisible(false, findView(R.id.l_path_selector));
		ViewUtils.setVisible(false, findView(R.id.l_path_open));
	}
}
