package app.albums;

import com.lorrivel.R;

import app.async.CallableFuture;
import app.futures.FutureBase;
import app.media2.StoragePaths;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runnable whose behaviour depends on listen. 0 updates a selector's item-count label; any other
 * value runs a Callable and completes its future.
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
				CallableFuture.Completer callback = (CallableFuture.Completer) second;
				
				try
				{
					Object obj = task.call();
					CallableFuture outer = ((CallableFuture.CompleterImpl) callback).outer;
					// A null result is stored as NULL_RESULT because the compare-and-set below
					// treats null as not yet completed.
					Object result = obj == null ? FutureBase.NULL_RESULT : obj;
					// Only the first value set wins. If the future already holds a value, complete
					// is not called again.
					if (FutureBase.HELPER.compareAndSetValue(outer, null, result))
					{
						FutureBase.complete(outer);
					}
				}
				catch (Exception e)
				{
					((CallableFuture.CompleterImpl) callback).fail(e);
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
