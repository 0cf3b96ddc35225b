/*
 * Delayed runnable whose action is chosen by listen. Code 0 is posted by TermsPanel and
 * TermsOkListener one second after they show the splash and terms. It hides the splash, and hides
 * the terms as well once "_first_app_boot" reads false. Any other code sends the payload under the
 * given name through the dispatcher.
 */
package app.albums;

import android.view.View;

import app.database.DbHelperImpl;
import app.dispatch.Dispatcher;
import app.media2.ViewUtils;
import app.payload.Payload;
import app.payload.PayloadTypes;

import lombok.SneakyThrows;

public final class DelayedAction implements Runnable
{
	public final int listen;
	public final Object first;
	public final Object second;
	public final Object third;
	
	@Override
	@SneakyThrows
	public final void run()
	{
		switch (listen)
		{
			case 0:
				TermsPanel owner = (TermsPanel) first;
				View splash = (View) second;
				View terms = (View) third;

				ViewUtils.setVisible(false, splash);
				
				String key = "_first_app_boot";
				DbHelperImpl pref = new DbHelperImpl(owner.activity);

				// The flag defaults to true when unset, so on a first launch the terms stay up
				// until TermsOkListener stores false.
				if (!pref.getBoolean(key, true))
				{
					ViewUtils.setVisible(false, terms);
				}

				break;
			default:
				Dispatcher dispatcher = (Dispatcher) first;
				String name = (String) second;
				Payload payload = (Payload) third;
				
				int type = PayloadTypes.DEFAULT_TYPE;
				
				dispatcher.send(name, payload);
				
				break;
		}
	}
	
	public DelayedAction(Object first, Object second, Object third, int listen)
	{
		this.listen = listen;
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
