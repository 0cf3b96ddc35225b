/*
 * Builds a Dropbox API client from a stored credential and caches it. The client, the logged-in
 * flag and the account callback are static, so every instance shares them, and
 * DropboxFileSource.logout resets them. getClient reuses the cached client only while isLoggedIn
 * holds; otherwise it builds an OkHttp stack, parses the stored credential JSON and creates a new
 * DbxClientV2.
 */
package dropbox;

import app.cloud.CloudAccount;
import app.cloud.CloudAccountBase;

import app.files2.CloudFileAccess;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.http.SSLConfig;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.json.JsonReader;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.util.LangUtil;
import com.dropbox.core.v2.DbxClientV2;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import app.prefs.ContentValuesReader;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class DropboxClient {

  /**
   * Account preferences, created with the "Dropbox:" prefix; the name and token are read from
   * them.
   */
  public final CloudAccount prefs;
  /**
   * Once true, this stays true until something sets it false, as logout does.
   */
  public static boolean loggedIn;
  public static DbxClientV2 client;
  public static CloudFileAccess.CloudCallback accountCallback;

  public DropboxClient(Context context) {
    this.prefs = new CloudAccount(context, "Dropbox:");
  }

  public final DbxClientV2 getClient() {
    if (client != null && isLoggedIn())
      return client;

    // The stored value is parsed below as DbxCredential JSON. If it is missing or empty, no client
    // is built and the static client is returned as it is, which may be null.
    String token = ContentValuesReader.readString(prefs.values.get("_access_token"), "_access_token", null);
    if (!TextUtils.isEmpty(token)) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      // Connect timeout is 30 s (30000 ms); read and write timeouts below are 3 minutes (180000
      // ms) each.
      long connectTimeout = TimeUnit.SECONDS.toMillis(30L);
      TimeUnit unit = TimeUnit.MILLISECONDS;
      builder.connectTimeout(connectTimeout, unit);
      TimeUnit minutes = TimeUnit.MINUTES;
      builder.readTimeout(minutes.toMillis(3L), unit);
      builder.writeTimeout(minutes.toMillis(3L), unit);
      SSLSocketFactory socketFactory = SSLConfig.getSSLSocketFactory();
      X509TrustManager trustManager = SSLConfig.getTrustManager();
      builder.sslSocketFactory(socketFactory, trustManager);
      // The setting lorrivel.dropbox.url (a replacement of Dropbox's servers on this machine)
      // sends the API and content hosts' requests there instead.
      String serverUrl = System.getProperty("lorrivel.dropbox.url");
      if (serverUrl != null) {
        HttpUrl server = HttpUrl.get(serverUrl);
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
            .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build()));
      }
      OkHttpClient httpClient = builder.build();
      OkHttp3Requestor requestor = new OkHttp3Requestor(httpClient);
      DbxRequestConfig config = DbxRequestConfig.newBuilder("db-APP_KEY").withHttpRequestor(requestor).build();
      // A token that fails to parse is logged and clears the client, so null is returned.
      try {
        JsonReader<DbxCredential> reader = DbxCredential.Reader;
        Object parsed;
        try {
          JsonParser parser = new JsonFactory().createParser(token);
          try {
            parsed = reader.readFully(parser);
          } finally {
            parser.close();
          }
        } catch (JsonParseException e) {
          // Jackson parse errors become JsonReadException so the outer catch handles them. An
          // IOException from a String source is turned into an assertion by LangUtil.mkAssert,
          // which is not caught here.
          throw JsonReadException.fromJackson(e);
        } catch (IOException e) {
          throw LangUtil.mkAssert("IOException reading from String", e);
        }
        // This replaces any client already cached.
        client = new DbxClientV2(config, (DbxCredential) parsed);
      } catch (JsonReadException e) {
        Log.e("DropboxClient", "Stored access token could not be read as a credential", e);
        client = null;
      }
    }
    return client;
  }

  public final boolean isLoggedIn() {
    // Last check was positive?
    if (loggedIn) {
      return true;
    }
    CloudAccountBase account = prefs;
    // Logged in requires both a non-empty account name and a non-empty token. For example, a name
    // with no token gives false, and because only true is cached, the check runs again on the next
    // call.
    String key = account.getAccountName();
    String token = ContentValuesReader.readString(account.values.get("_access_token"), "_access_token", null);
    loggedIn = !TextUtils.isEmpty(key) && !TextUtils.isEmpty(token);
    return loggedIn;
  }
}
