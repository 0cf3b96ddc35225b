package app.albums;

import com.lorrivel.R;

import app.media2.StoragePaths;

import com.google.common.util.concurrent.SettableFuture;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runnable whose behaviour depends on listen. 0 updates a selector's item-count label; any other
 * value runs a Callable and completes its future with the result or the exception.
 */
public final class TaskRunner implements Runnable
{
	public final int listen;
	public final Object first;
	public final Object second;
	
	@Override
	public final void run()
	{
		switch (listen)
		{
			case 0:
				PathSelectorPanel panel = (PathSelectorPanel) first;
				List children = (List) second;
				
				// For example, 3 children give "3 " followed by the localized word for items.
				String txt = "" + children.size() + ' ' + StoragePaths.getLocalizedString(R.string.items);
				panel.label.setText(txt);

				break;
			default:
				Callable task = (Callable) first;
				SettableFuture callback = (SettableFuture) second;
				
				try
				{
					Object obj = task.call();
					// Only the first value set wins. If the future already holds a value, set
					// leaves it as it is; a null result completes the future with null.
					callback.set(obj);
				}
				catch (Exception e)
				{
					callback.setException(e);
				}

				break;
		}
	}
	
	public TaskRunner(Object first, int listen, Object second)
	{
		this.listen = listen;
		this.first = first;
		this.second = second;
	}
}
