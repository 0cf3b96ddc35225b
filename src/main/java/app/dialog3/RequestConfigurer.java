/*
 * Adapts one stored object to several callbacks by casting it to the type each callback needs. As
 * a request initializer it runs the target's own setup and then overrides the connect and read
 * timeouts. Its other callbacks play the target as a track or store trimmed text as a filter
 * rule's prefix.
 */
package app.dialog3;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.Preconditions;

import app.editor.Dispatcher;
import app.media.FilterRule;
import app.media2.StringUtils;
import app.player.PlayerHub;
import app.recycle.RecycleBin;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class RequestConfigurer implements Dispatcher.DispatchListener, HttpRequestInitializer,
		RecycleBin.ItemCallback, AddShortcutView.ShortcutListener {
	
	/**
	 * Each callback casts this to a different type, so each method throws ClassCastException
	 * unless the target has the type that method expects.
	 */
	public final Object target;
	
	public RequestConfigurer(Object target) {
		this.target = target;
	}

	@Override
	public final void initialize(HttpRequest request) throws IOException {
		((HttpRequestInitializer) target).initialize(request);
		
		// 30 seconds is 30000 ms and 3 minutes is 180000 ms. Both fit in an int, so the casts keep
		// their values and both checks pass. The timeouts are set after the target's initializer,
		// so they replace any it set.
		int value = (int)TimeUnit.SECONDS.toMillis(30L);
		Preconditions.checkArgument(value >= 0);
		request.setConnectTimeout(value);
		value = (int)TimeUnit.MINUTES.toMillis(3L);
		Preconditions.checkArgument(value >= 0);
		request.setReadTimeout(value);
	}
	
	@Override
	public final void onItem(RecycleBin mf) {
		PlayerHub.playTrack((RecycleBin)target);
	}

	@Override
	public final void text(String s) {
		FilterRule rule = (FilterRule)target;
		// Trailing spaces are trimmed before the text is stored as the prefix.
		rule.startsWith = StringUtils.trimTrailingSpaces(s);
	}
	
}
