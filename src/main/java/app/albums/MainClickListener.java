/*
 * Each case reads its collaborators from first and second. Toolbar clicks compare the clicked view
 * with each FileManagerPanel widget in turn and act on the explorer's current folder and
 * SelectionManager. The group case opens a message dialog only for groups with items, and its OK
 * button goes to a ClickDispatcher. The last case opens the request's item through IntentUtils and
 * turns any failure into a toast.
 */
package app.albums;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorrivel.R;

import lorrivel.picker.PickerEventAdapter;

import app.dialog.DialogHolder;
import app.drawer.DialogCallbackAdapter;
import app.drawer.ServiceCallbackAdapter;
import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.filemanager.ops.SelectionManager;
import app.filtering.FilterDialog;
import app.media.StringResources;
import app.media.ThumbnailRequest;
import app.media.group.FileGroup;
import app.media.ui.ClickDispatcher;
import app.media.ui.MediaDetailAdapter;
import app.media2.IntentUtils;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.sorting.SortDialog;
import app.ui.dialog.MessageDialog;
import app.viewer.ViewerCallback;

/**
 * Click listener whose behaviour depends on listen. 0 handles FileManagerPanel toolbar buttons, 1
 * shows file group details, 2 forwards to the dialog4 MessageDialog, and any other value opens the
 * request's file.
 */
public final class MainClickListener implements View.OnClickListener
{
	public final int listen;
	public final Object first;
	public final Object second;
	
	@Override
	public final void onClick(View view)
	{
		switch (listen)
		{
			case 0:
				FileManagerPanel settings = (FileManagerPanel) first;
				View view2 = (View) second;
				
				FileOperationCallbacks fo = settings.actionHandler;
				ProviderFileEntry item = ((FileExplorer) fo).currentFolder;
				
				View view3 = view2;
				
				// These are separate ifs rather than else-ifs, so a view matching none of the
				// fields does nothing, and one matching several runs each branch.
				if (view3 == settings.toolbarIcon)
				{
					settings.navigator.mainScreen.openDrawer();
				}
				
				if (view3 == settings.sortIcon)
				{
					String path = item.path;
					
					// A sortIndex of 0 is written back as 1 before the dialog opens, so the dialog
					// never receives 0. For example, 0 becomes 1, while -2 passes unchanged.
					if (item.sortIndex == 0)
					{
						item.sortIndex = 1;
					}
					
					int sortMode = item.sortIndex;
					
					PickerEventAdapter callback = new PickerEventAdapter(fo);

					new SortDialog(settings.activity6, path, sortMode, callback).showDialog();
				}
				
				if (view3 == settings.searchIcon)
				{
					// The field gets focus before the keyboard is toggled, so the implicit show
					// has a target.
					settings.setSearchVisible(true);

					EditText edt = (EditText) settings.findView(R.id.edt_search);
					
					edt.requestFocus();
					
					InputMethodManager inputManager = (InputMethodManager) edt.getContext().
						getSystemService(Context.INPUT_METHOD_SERVICE);

					inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				}
				
				if (view3 == settings.advancedSearchIcon)
				{
					// The plain search bar is hidden before the filter dialog opens.
					settings.setSearchVisible(false);

					DialogCallbackAdapter obj = new DialogCallbackAdapter(settings);
					
					new FilterDialog(settings.activity6, obj).showDialog();
				}
				
				if (view3 == settings.dialogLayout)
				{
					settings.storageManager.showDialog();
				}
				
				SelectionManager fl = ((FileExplorer) fo).selection;
				
				if (view3 == settings.selectAllLayout)
				{
					ProviderFileEntry current = ((FileExplorer) fo).currentFolder;

					fl.selectFile(current.toEntry(), current, ((FileExplorer)
						fo).currentAdapterItems(), new ViewerCallback(1, (FileExplorer) fo));
				}
				
				if (view3 == settings.executeLayout)
				{
					((FileExplorer) fo).showActionDialog();
				}
				
				if (view3 == settings.optionsPanel)
				{
					fl.startOperation(new ServiceCallbackAdapter(settings));
				}
				
				break;
			case 1:
				MediaDetailAdapter adapter = (MediaDetailAdapter) first;
				FileGroup item3 = (FileGroup) second;
				
				// Empty groups ignore the click. The message is the title, three spaces, then the
				// description, or "-" when that is null or empty; for example, "Photos   -".
				if (!item3.items.isEmpty())
				{
					MessageDialog dialog2 = new MessageDialog(adapter.context,

															  item3.getTitle() + "   " + (TextUtils.isEmpty(item3.description) ? "-" : item3.description), 0);
					
					dialog2.setOkButton("", new ClickDispatcher(adapter, 0, item3));
					
					dialog2.showDialog();
				}
				
				break;
			case 2:
				((app.dialog4.MessageDialog) first).handleClick(view, (StringResources) second, false);
				
				break;
			default:
				// first must be an app.ui.dialog MessageDialog; only its context is used.
				DialogHolder dialog4 = (MessageDialog) first;
				ThumbnailRequest request = (ThumbnailRequest) second;
				
				RecycleBin item4 = request.item;
				
				Context context = dialog4.context;
				
				try
				{
					// Any exception thrown while opening is shown as a toast of its message
					// instead of propagating.
					IntentUtils.openFile(context, item4, true);
				}
				catch (Exception localException)
				{
					MessageDialog.showToast(context, localException.getMessage(), false);
				} 
				
				break;
		}
	}
	
	public MainClickListener(Object first, int listen, Object second)
	{
		this.listen = listen;
		this.first = first;
		this.second = second;
	}
}
