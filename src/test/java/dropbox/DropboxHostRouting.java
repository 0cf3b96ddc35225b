package dropbox;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Stands in for the device's network route to Dropbox's hosts, for the requests the Dropbox SDK
 * makes with its default requestor (robolectric.properties names it, for every test and StartApp):
 * the sign-in's code exchange, which AuthActivity posts to api.dropboxapi.com/oauth2/token. With
 * the setting lorrivel.dropbox.url (cloudserver.DropboxServer.start sets it), requests to Dropbox's
 * hosts go to that server, as the app's own client does (DropboxClient); unset, nothing changes.
 */
@Implements(value = StandardHttpRequestor.class, isInAndroidSdk = false)
public class DropboxHostRouting {
    @RealObject
    StandardHttpRequestor requestor;

    @Implementation
    protected HttpURLConnection prepRequest(String url, Iterable<HttpRequestor.Header> headers, boolean streaming) throws IOException {
        String server = System.getProperty("lorrivel.dropbox.url");
        if (server != null) url = url.replaceFirst("^https://[a-z]+\\.dropboxapi\\.com", server);
        return reflector(Requestor.class, requestor).prepRequest(url, headers, streaming);
    }

    @ForType(StandardHttpRequestor.class)
    interface Requestor {
        @Direct
        HttpURLConnection prepRequest(String url, Iterable<HttpRequestor.Header> headers, boolean streaming);
    }
}
