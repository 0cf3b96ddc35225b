package app.albums;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorrivel.R;

import lorrivel.picker.PickerEventAdapter;

import app.dialogs.BaseDialog;
import app.drawer.DialogCallbackAdapter;
import app.drawer.ServiceCallbackAdapter;
import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.filemanager.ops.SelectionManager;
import app.filtering.FilterDialog;
import app.groups.FileGroup;
import app.media.StringResources;
import app.media.ThumbnailRequest;
import app.media.ui.DetailClickDispatcher;
import app.media.ui.MediaDetailAdapter;
import app.media2.IntentUtils;
import app.options.OptionListHandler;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.sorting.SortDialog;
import app.ui.dialog.MessageDialog;
import app.viewer.ViewerCallback;

/**
 * Click listener whose behaviour depends on listen. 0 handles ThemeSettings toolbar buttons, 1
 * shows file group details, 2 forwards to OptionListHandler, and any other value opens the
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
				ThemeSettings settings = (ThemeSettings) first;
				View view2 = (View) second;
				
				FileOperationCallbacks fo = settings.model;
				ProviderFileEntry item = ((FileExplorer) fo).currentFolder;
				
				// The button checks compare by identity and are independent; a view matching none
				// of them does nothing.
				View view3 = view2;
				
				if (view3 == settings.backButton)
				{
					settings.pathPanel.pathBar.close();
				}
				
				if (view3 == settings.sortButton)
				{
					String path = item.path;
					
					// A sortIndex of 0 is stored on the folder as 1 before the dialog opens, so
					// the dialog gets 1.
					if (item.sortIndex == 0)
					{
						item.sortIndex = 1;
					}
					
					int sortMode = item.sortIndex;
					
					PickerEventAdapter callback = new PickerEventAdapter(fo);

					new SortDialog(settings.hostActivity, path, sortMode, callback).show();
				}
				
				if (view3 == settings.searchButton)
				{
					settings.showSearch(true);

					EditText edt = (EditText) settings.findView(R.id.edt_search);
					
					// Focus is requested before the keyboard is toggled so input goes to the
					// search field.
					edt.requestFocus();
					
					InputMethodManager inputManager = (InputMethodManager) edt.getContext().
						getSystemService(Context.INPUT_METHOD_SERVICE);

					inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				}
				
				if (view3 == settings.filterButton)
				{
					// Search is hidden before the filter dialog opens.
					settings.showSearch(false);

					DialogCallbackAdapter obj = new DialogCallbackAdapter(settings);
					
					new FilterDialog(settings.hostActivity, obj).show();
				}
				
				if (view3 == settings.menuButton)
				{
					settings.menu.show();
				}
				
				SelectionManager fl = ((FileExplorer) fo).selection;
				
				if (view3 == settings.selectButton)
				{
					ProviderFileEntry current = ((FileExplorer) fo).currentFolder;

					fl.selectFile(current.toEntry(), current, ((FileExplorer)
						fo).currentAdapterItems(), new ViewerCallback(1, (FileExplorer) fo));
				}
				
				if (view3 == settings.actionButton)
				{
					((FileExplorer) fo).showActionDialog();
				}
				
				if (view3 == settings.operationButton)
				{
					fl.startOperation(new ServiceCallbackAdapter(settings));
				}
				
				break;
			case 1:
				MediaDetailAdapter adapter = (MediaDetailAdapter) first;
				FileGroup item3 = (FileGroup) second;
				
				// Groups with no files show nothing.
				if (!item3.files.isEmpty())
				{
					MessageDialog dialog2 = new MessageDialog(adapter.context,

															  item3.getTitle() + "   " + (TextUtils.isEmpty(item3.description) ? "-" : item3.description), 0);
					
					dialog2.setOkButton("", new DetailClickDispatcher(adapter, 0, item3));
					
					dialog2.show();
				}
				
				break;
			case 2:
				((OptionListHandler) first).handleClick(view, (StringResources) second, false);
				
				break;
			default:
				BaseDialog dialog4 = (MessageDialog) first;
				ThumbnailRequest request = (ThumbnailRequest) second;
				
				RecycleBin item4 = request.item;
				
				Context context = dialog4.context;
				
				try
				{
					IntentUtils.openFile(context, item4, true);
				}
				catch (Exception localException)
				{
					// A file that fails to open is reported as a toast with the exception message.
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
