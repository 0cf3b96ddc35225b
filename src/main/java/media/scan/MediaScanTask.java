/*
 * Scans the Files:Files source in the background and gathers, for each image on primary storage, a
 * top folder name and its root path. onPreExecute shows a progress Toolbar. doInBackground fills
 * rootsByName and then builds results from its keys. onPostExecute dismisses the progress and
 * opens a FolderPickerDialog when results are not empty. The fields are written on the worker
 * thread and read on the UI thread after the task finishes.
 */
package media.scan;

import android.app.Activity;
import android.os.AsyncTask;

import app.fileactions.ClickHandler;
import app.fileops.FileOperationCallbacks;
import app.media.FileEntry;
import app.recycle.RecycleBin;

import app.model.ScanResult;

import com.lorrivel.Activities.Main.MainActivity;

import j4.FolderPickerDialog;
import sources.FilesSource;

import v4.Toolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// This async task collects the folders that hold images and offers them in a dialog.
public final class MediaScanTask extends AsyncTask<Void, Void, Void>
{
	public final Activity activity;

	public final FileOperationCallbacks listener;

	/**
	 * Holds one ScanResult per distinct name, because the map keys remove duplicates; a later path
	 * with the same name overwrites the earlier root.
	 */
	public final ArrayList<ScanResult> results = new ArrayList<>();

	public final HashMap<String, String> rootsByName = new HashMap<>();

	public Toolbar progress;

	public MediaScanTask(MainActivity activity, FileOperationCallbacks listener)
	{
		super();
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void onPreExecute()
	{
		super.onPreExecute();
		progress = new Toolbar(activity);
		progress.show();
	}

	// Collects the top folder names of the images on primary storage, sorted in reverse order.
	@Override
	public final Void doInBackground(Void... voids)
	{
		try
		{
			ArrayList<RecycleBin> files = new FilesSource(activity, "Files:Files").load();
			for (FileEntry fileInfo : files)
			{
				if (fileInfo.isImage() && fileInfo.isPrimaryStorage())
				{
					String path = fileInfo.getPath();
					if (!fileInfo.isUnknownType() && path.contains("/"))
					{
						String name;
						if (path.contains("Android/media/"))
						{
							// Takes the fourth slash-separated segment: for
							// a:Android/media/p/q/x.jpg it is q. The root is the path up to the
							// last "/media/", matched case-insensitively, plus "/media".
							name = path.split("/")[3];
							rootsByName.put(name, path.substring(0, path.toLowerCase().lastIndexOf("/media/")) + "/media");
						}
						else
						{
							// Takes the first segment after the colon: a:DCIM/Camera/x.jpg gives
							// DCIM and the root a:DCIM.
							name = path.split(":")[1].split("/")[0];
							if (!path.toLowerCase().contains("/media/"))
							{
								rootsByName.put(name, path.substring(0, path.indexOf(":") + 1) + name);
							}
							else
							{
								rootsByName.put(name, path.substring(0, path.toLowerCase().lastIndexOf("/media/")) + "/media");
							}
						}
					}
				}
			}
			for (Map.Entry<String, String> e : rootsByName.entrySet())
			{
				results.add(new ScanResult(e.getKey()));
			}
			// Sorting and then reversing leaves results in descending order. An exception thrown
			// inside the loop skips these steps, so results stays empty.
			Collections.sort(results);
			Collections.reverse(results);
		}
		// Keeps what was collected so far.
		catch (Exception unexpectedException)
		{

		}
		return null;
	}

	@Override
	public final void onPostExecute(Void voids)
	{
		super.onPostExecute(voids);
		// The progress is dismissed even when nothing was found; the picker opens only with at
		// least one result.
		progress.dismiss();
		if (!results.isEmpty())
		{
			ClickHandler align = new ClickHandler(this, activity, listener, 2);
			new FolderPickerDialog(activity, results, align).show();
		}
	}
}
