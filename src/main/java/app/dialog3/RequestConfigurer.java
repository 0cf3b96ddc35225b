package app.dialog3;

import com.google.android.gms.internal.ads.yh0;

import app.config.ConfigListener;
import app.dispatch.Dispatcher;
import app.http.Request;
import app.http.RequestCallback;
import app.input.TextInput;
import app.media.FilterRule;
import app.media2.StringUtils;
import app.player.PlayerHub;
import app.recycle.RecycleBin;

import java.util.concurrent.TimeUnit;

public final class RequestConfigurer implements ConfigListener, Dispatcher.DispatchListener, RequestCallback,
		RecycleBin.ItemCallback, TextInput.Listener {
	
	public final Object target;
	
	public RequestConfigurer(Object target) {
		this.target = target;
	}

	@Override
	public final void configure(Request request) {
		((RequestCallback) target).configure(request);
		
		// Set after the target's configure, so these override its timeouts: 30 s gives 30000 ms to
		// connect and 3 min gives 180000 ms to read.
		int value = (int)TimeUnit.SECONDS.toMillis(30L);
		yh0.g(value >= 0);
		request.connectTimeout = value;
		value = (int)TimeUnit.MINUTES.toMillis(3L);
		yh0.g(value >= 0);
		request.readTimeout = value;
	}
	
	@Override
	public final void onItem(RecycleBin mf) {
		// The argument is ignored, and the target itself is played.
		PlayerHub.playTrack((RecycleBin)target);
	}

	@Override
	public final void text(String s) {
		FilterRule rule = (FilterRule)target;
		// The text is normalized before it is stored as the prefix.
		rule.startsWith = StringUtils.normalize(s);
	}
	
}
