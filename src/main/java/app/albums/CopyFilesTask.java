/*
 * Background task that rewrites the plain (non-tree) child rows stored under one tree row.
 * onPreExecute shows a progress view and hides the path selector. doInBackground drops items of
 * unknown type, finds the row for path, deletes that row's children with _is_tree = 0, and inserts
 * one row for each remaining item's path. onPostExecute posts a TaskDoneRunnable with the panel
 * after 500 ms. SaveCallback starts it with the current selection and the editor's selected name.
 */
package app.albums;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Databases.Util.KeyValueDatabase;
import com.lorrivel.R;

import app.common.TaskDoneRunnable;
import app.media.TreeEntry;
import app.media2.ViewUtils;
import app.recycle.RecycleBin;
import app.tree.FileTreeTable;
import app.tree.TreeTable;

import lombok.SneakyThrows;

import v4.Toolbar;

import java.util.ArrayList;
import java.util.List;

public final class CopyFilesTask extends AsyncTask<Void, Void, Void>
{
	public static final int DEFAULT_FLAGS = 0;
	
	public Toolbar progressDialog;
	public final AlbumEditorPanel editor;
	public final PathSelectorPanel panel;
	public final List list;
	public final String path;
	
	@Override
	@SneakyThrows
	public final Void doInBackground(Void... args)
	{
		ArrayList<RecycleBin> children = new ArrayList<>();
		
		for (Object obj : list)
		{
			RecycleBin cur = (RecycleBin) obj;

			// Items of unknown type are left out, so any such item stored under the row before is
			// removed by the delete and not reinserted.
			if (cur.isUnknownType())
			{
				continue;
			}

			children.add(cur);
		}

		MainActivity activity = editor.mainActivity;
		FileTreeTable tree2 = new FileTreeTable(activity);
		KeyValueDatabase tree = new TreeTable(activity);
		
		// A row must exist for path; its id becomes the parent id for both the delete and every
		// insert.
		TreeEntry pp = tree2.findByDocId(path);

		ArrayList<String> paths = new ArrayList<>();
		for (RecycleBin item : children)
		{
			paths.add(item.getPath());
		}

		SQLiteDatabase db3 = tree.openDatabase();
		
		int tid = pp.id;
		
		String where = "_parent_id = ?" +
			" AND _is_tree = ?";
			
		String[] args2 = {String.valueOf(tid), String.valueOf(0)};
		
		// Deleting before inserting makes this a full replacement of the plain entries, while rows
		// with _is_tree = 1 are kept. For example, 4 old entries and 2 selected items leave
		// exactly 2.
		tree.delete(where, args2);
		
		for (String path : paths)
		{
			ContentValues pair = new ContentValues();
			pair.put("_parent_id", Integer.valueOf(tid));
			pair.put("_doc_id", path);
			// Written as false so it matches the 0 in the delete filter, which lets the next save
			// clear these rows again.
			pair.put("_is_tree", Boolean.FALSE);
			
			db3.insert(tree.tableName, null, pair);
		}

		db3.close();
		
		return null;
	}
	
	@Override
	public final void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		
		final PathSelectorPanel panel = this.panel;

		// The Handler is created in onPostExecute, which runs on the main thread, so the done
		// runnable also runs there, 500 ms later.
		new Handler().postDelayed(new TaskDoneRunnable(this, 1, panel), 500L);
	}
	
	@Override
	public final void onPreExecute()
	{
		super.onPreExecute();
		
		progressDialog = new Toolbar(editor.mainActivity);
		progressDialog.show();

		// The selector is gone before the background write starts, so it cannot be confirmed again
		// while rows are being replaced.
		ViewUtils.setVisibility(View.GONE, panel.findView(R.id.l_path_selector));
	}
	
	public CopyFilesTask(AlbumEditorPanel editor, PathSelectorPanel panel, ArrayList children, String path)
	{
		super();
		
		this.editor = editor;
		this.panel = panel;
		this.list = children;
		this.path = path;
	}
}
