/*
 * Receives the folder confirmed in the path selector. While the selection session is active, it
 * starts CopyFilesTask on the thread pool with the selected items and the editor's selected name;
 * otherwise it only hides the selector. AlbumEditorPanel.bind builds it with the same selector and
 * SelectionManager it uses itself.
 */
package app.albums;

import android.os.AsyncTask;

import app.fileops.FileOperationCallbacks;
import app.fileops.ListCallbacks;
import app.filemanager.ops.SelectionManager;
import app.providers.ProviderFileEntry;

import java.util.ArrayList;

public final class SaveCallback implements FileOperationCallbacks.SelectorData
{
	public final AlbumEditorPanel editor;
	/**
	 * Declared as ListCallbacks but must be a SelectionManager, because onSelect casts it to read
	 * state and the selected items.
	 */
	public final ListCallbacks selection;
	public final PathSelectorPanel selector;
	
	@Override
	public final void onSelect(ProviderFileEntry item)
	{
		AlbumEditorPanel editor = this.editor;
		SelectionManager manager = (SelectionManager) this.selection;
		PathSelectorPanel selector = this.selector;
		
		if (manager.state.active)
		{
			ArrayList items = manager.getSelectedItems();
			String docId = editor.selected;
			// The thread pool executor lets this task run alongside other AsyncTasks instead of
			// waiting in the default serial queue.
			new CopyFilesTask(editor, selector, items, docId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
		else
		{
			selector.hideSelector();
		}
	}
	
	public SaveCallback(AlbumEditorPanel editor, SelectionManager selection, PathSelectorPanel selector)
	{
		this.editor = editor;
		this.selection = selection;
		this.selector = selector;
	}
}
