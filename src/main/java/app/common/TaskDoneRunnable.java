package app.common;

import app.albums.CopyFilesTask;
import app.albums.PathSelectorPanel;

/**
 * Finishes a CopyFilesTask on the UI thread: the progress indicator goes away and the path
 * selector closes, which reopens the list the documents were saved into and clears the selection.
 */
public final class TaskDoneRunnable implements Runnable
{
	public final Object task;
	public final int kind;
	public final Object panel;

	@Override
	public final void run()
	{
		CopyFilesTask copyTask = (CopyFilesTask) task;
		PathSelectorPanel selector = (PathSelectorPanel) panel;

		// onPreExecute created the progress indicator, so it is set by the time this runs.
		copyTask.progressDialog.dismiss();

		selector.hideSelector();
	}

	public TaskDoneRunnable(Object task, int kind, Object panel)
	{
		this.task = task;
		this.kind = kind;
		this.panel = panel;
	}
}
