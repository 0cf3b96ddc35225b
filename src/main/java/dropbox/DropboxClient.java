package dropbox;

import accounts.AccountBase;
import accounts.AccountStore;

import af.l_2;

import android.content.Context;
import android.text.TextUtils;

import cloud.CloudService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import o6.n;

import app.prefs.ContentValuesReader;

import re.u_2;

/**
 * Holds one Dropbox client and login flag in static fields, so every instance shares them and
 * logout elsewhere affects all of them.
 */
public class DropboxClient {

  public final AccountStore prefs;
  public static boolean loggedIn;
  public static w6.a_2 client;
  public static CloudService.CloudCallback accountCallback;

  public DropboxClient(Context context) {
    this.prefs = new AccountStore(context, "Dropbox:");
  }

  public final w6.a_2 getClient() {
    // A cached client is reused only while the login check passes; otherwise a new one is built
    // from the stored token.
    if (client != null && isLoggedIn())
      return client;

    // With no stored token nothing is built, and the static field is returned as it stands, which
    // may be null.
    String token = ContentValuesReader.readString(prefs.values.get("_access_token"), "_access_token", null);
    if (!TextUtils.isEmpty(token)) {
      u_2.a_2 builder = new u_2.a_2();
      // 30 s becomes 30000 ms here; the two values below are 3 min, 180000 ms each.
      long connectTimeout = TimeUnit.SECONDS.toMillis(30L);
      TimeUnit unit = TimeUnit.MILLISECONDS;
      builder.v = se.b_2.b(connectTimeout, unit);
      TimeUnit minutes = TimeUnit.MINUTES;
      builder.w = se.b_2.b(minutes.toMillis(3L), unit);
      builder.x = se.b_2.b(minutes.toMillis(3L), unit);
      r6.e_2.c_2 socketFactory = r6.e_2.b;
      X509TrustManager trustManager = r6.e_2.a;
      // drop the cached state when the TLS settings change
      if (!xd.f_2.a(socketFactory, builder.o) || !xd.f_2.a(trustManager, builder.p)) {
        builder.y = null;
      }
      // Assigned only after the comparison above, which needs the previous values.
      builder.o = socketFactory;
      builder.u = l_2.a.b(trustManager);
      builder.p = trustManager;
      u_2 httpClient = new u_2(builder);
      r6.b_2 requestor = new r6.b_2(httpClient);
      n config = new n("db-APP_KEY", requestor);
      // A token that fails to parse is swallowed, leaving the previous client, possibly null, to
      // be returned.
      try {
        s6.b_2 reader = t6.b_2.f;
        Object parsed;
        try {
          c7.i_2 parser = s6.b_2.d.s(token);
          try {
            parsed = reader.f(parser);
          } finally {
            parser.close();
          }
        } catch (c7.h_2 e) {
          throw s6.a_2.b(e);
        } catch (IOException e) {
          throw androidx.activity.n.c("IOException reading from String", e);
        }
        client = new w6.a_2(config, (t6.b_2) parsed);
      } catch (s6.a_2 e) {
      }
    }
    return client;
  }

  /**
   * A true result sticks in the static flag until something clears it, as logout in
   * DropboxFileSource does.
   */
  public final boolean isLoggedIn() {
    // Last check was positive?
    if (loggedIn) {
      return true;
    }
    AccountBase account = prefs;
    String key = account.getAccountName();
    String token = ContentValuesReader.readString(account.values.get("_access_token"), "_access_token", null);
    // Both the account name and the token must be non-empty.
    loggedIn = !TextUtils.isEmpty(key) && !TextUtils.isEmpty(token);
    return loggedIn;
  }
}
