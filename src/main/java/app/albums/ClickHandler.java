/*
 * One click listener whose role is chosen by listen, with first and second cast to whatever that
 * role needs. Code 0 is the path selector's confirm button: it hands the explorer's current folder
 * to the selector's SelectorData target and hides the selector while pending is set. Code 1
 * reverses a sort option's direction, saves it, refreshes the sort list and tells the picker
 * callback. Any other code checks storage permission and duplicate names, then starts a
 * FileCopyTask for a new document id built from an input dialog's text under the file action's
 * item.
 */
package app.albums;

import android.app.Activity;
import android.view.View;

import com.lorrivel.R;

import lorrivel.picker.PickerEventAdapter;

import app.dialog3.ResultHandler;
import app.explorer.FileExplorer;
import app.fileactions.FileActions;
import app.fileops.FileOperationCallbacks;
import app.filecache.DocumentLister;
import app.groups.SortOption;
import app.media2.MimeUtils;
import app.media2.StoragePaths;
import app.providers.ProviderFileEntry;
import app.recycle.DocumentPath;
import app.recycle.RecycleBin;
import app.sort.SortAdapter;
import app.storage.StoragePermissions;
import app.task.FileCopyTask;
import app.ui.MultiTaskHandler;
import app.ui.dialog.MessageDialog;
import app.ui.input.InputDialog;

public final class ClickHandler implements View.OnClickListener
{
	public final int listen;
	public final Object first;
	public final Object second;
	
	@Override
	public final void onClick(View v)
	{
		switch (listen)
		{
			case 0:
				PathSelectorPanel panel = (PathSelectorPanel) first;
				FileOperationCallbacks fo = (FileOperationCallbacks) second;
				
				// The casts below require callbacks to be a ResultHandler whose target implements
				// SelectorData; any other object throws ClassCastException.
				FileOperationCallbacks.ErrorCallback callback = panel.callbacks;
				ProviderFileEntry item = ((FileExplorer) fo).currentFolder;

				((FileOperationCallbacks.SelectorData) ((ResultHandler) callback).target).onSelect(item);

				// The selector is hidden only when pending is set; otherwise it stays on screen
				// after onSelect.
				if (panel.pending)
				{
					panel.hideSelector();
				}

				break;
			case 1:
				SortAdapter nl = (SortAdapter) first;
				SortOption item2 = (SortOption) second;
				
				// Multiplying by -1 reverses direction and keeps the magnitude. For example, mode
				// 3 becomes -3 and returns to 3 on the next click, while 0 stays 0.
				item2.mode *= -1;
				int sortInt = item2.mode;
				
				nl.saveSortMode(sortInt);
				
				nl.notifyDataSetChanged();
				
				int sortMode = item2.mode;
				
				((PickerEventAdapter) nl.callback).onSortChanged(sortMode);
				
				break;
			default:
				FileActions actions = (FileActions) first;
				InputDialog dialog = (InputDialog) second;
				
				Activity activity = actions.activity;
				RecycleBin item3 = actions.item;

				// A true result ends the click here, before the dialog text is even read.
				if (StoragePermissions.requestAccess(activity, item3))
				{
					return;
				}

				try
				{
					String displayName = dialog.editText.getText().toString();
					// The name is sanitized before it forms the document id, so both the duplicate
					// check and the task use the cleaned name.
					displayName = FileActions.FileNameValidator.sanitizeName(displayName);

					// Build target document ID under parent
					DocumentPath target = new DocumentPath(item3.getPath(), displayName);
					String newDocId = target.documentId;

					// Check if already exists
					RecycleBin existing = null;
					// Any lookup exception is swallowed and treated as not found, so only a
					// successful non-null query blocks the action with the name-exists toast.
					try
					{
						existing = DocumentLister.queryDocument(activity, newDocId);
					}
					catch (Exception e)
					{
					}

					if (existing != null)
					{
						MessageDialog.showToast(activity, StoragePaths.getLocalizedString(R.string.name_already_exists), false);
						return;
					}

					// Determine mime type
					String fileName = displayName;
					String mime = MimeUtils.getMimeType(fileName);

					// If the name's type resolves to the generic binary type, the new document is
					// given the directory type instead.
					if (MimeUtils.startsWithText(mime, "application/octet-stream"))
					{
						mime = "vnd.android.document/directory";
					}

					// Handle .nomedia special case
					if (fileName.equalsIgnoreCase(".nomedia"))
					{
						mime = "plain/text";
					}

					new FileCopyTask(
						activity,
						newDocId,
						mime,
						new MultiTaskHandler(1, actions)
					).execute();
				}
				catch (Exception e)
				{
					// Any exception from sanitizing, building the path or starting the task is
					// shown as a toast of its message instead of propagating.
					MessageDialog.showToast(activity, e.getMessage(), false);
				}
				break;
		}
	}
	
	public ClickHandler(Object first, int listen, Object second)
	{
		this.listen = listen;
		this.first = first;
		this.second = second;
	}
}
