/*
 * Click listener with two roles chosen by listen. Code 0 collects the texts under a container
 * view, opens a TranslationDialog for them and keeps it as the activity's drawerController. Any
 * other code removes second from an EditorAdapter's items.
 */
package app.albums;

import android.view.View;
import android.view.ViewGroup;

import com.lorrivel.Activities.Main.MainActivity;

import app.billing2.BillingActivity;
import app.editor.EditorAdapter;
import app.media2.ViewUtils;
import app.translate.TranslationDialog;

import java.util.ArrayList;

public final class TranslatorClickListener implements View.OnClickListener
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
				View container = (View) first;
				// second must be a MainActivity; it is held through BillingActivity, the type that
				// exposes drawerController.
				BillingActivity activity = (MainActivity) second;
				
				String[] result = ViewUtils.collectTexts((ViewGroup) container, new ArrayList<>());

				(activity.drawerController = new TranslationDialog(activity, container, result)).showDialog(result);
				
				break;
			default:
				EditorAdapter nl = (EditorAdapter) first;
				
				// The position is looked up and notifyItemRemoved is called before the item leaves
				// the list, so the notification uses the position the item had.
				int num = nl.items.indexOf(second);
				nl.notifyItemRemoved(num);
				
				nl.items.remove(second);

				break;
		}
	}

	public TranslatorClickListener(Object first, int listen, Object second)
	{
		this.listen = listen;
		this.first = first;
		this.second = second;
	}
}
