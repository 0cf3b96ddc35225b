/*
 * Runs a search when the keyboard's search action fires in the search field. For a non-empty query
 * it hides the keyboard and builds a fresh RowState whose media filter holds the query with
 * trailing spaces trimmed, marked expanded. It stores that state on the explorer's current folder,
 * copies sortIndex into sortOrder, and reloads the explorer.
 */
package app.albums;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.media.RowState;
import app.media2.StringUtils;
import app.providers.ProviderFileEntry;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	public final EditText editText;
	public final FileOperationCallbacks model;
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Actions other than search return false and are left to default editor handling.
		boolean handled = false;

		switch (actionId)
		{
			case EditorInfo.IME_ACTION_SEARCH:
				EditText edt = editText;

				String query = edt.getText().toString();

				// An empty query still counts as handled but leaves the keyboard and the folder
				// untouched.
				if (!query.isEmpty())
				{
					InputMethodManager inputManager = (InputMethodManager) 
						edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

					View currentFocusedView = edt;

					inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
				
					RowState state = new RowState();
					
					String key = query;

					state.media.contains = StringUtils.trimTrailingSpaces(key);
					
					state.expanded = true;

					ProviderFileEntry folder = ((FileExplorer) model).currentFolder;
					
					// A new RowState replaces any earlier filter rather than adding to it, so each
					// search starts from this query alone.
					folder.sortState = state;
					folder.sortOrder = folder.sortIndex;

					((FileExplorer) model).reload();
				}

				handled = true;

				break;
		}

		return handled;
	}
	
	public SearchEditorActionListener(EditText editText, FileExplorer model)
	{
		this.editText = editText;
		this.model = model;
	}
}
