/*
 * Runs an authorization launch on behalf of an AuthActivity and then records the state nonce in
 * the shared AuthSession. It first checks that the intent resolves to a component; if so it starts
 * that activity, otherwise it passes the nonce to the activity's own handling. A launch that
 * throws ActivityNotFoundException ends the activity instead.
 */
package dropbox.auth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dropbox.core.android.AuthActivity;

import dropbox.session.AuthSession;

public final class StartAuthRunnable implements Runnable {
  public final AuthActivity authActivity;
  public final Intent intent;
  public final String stateNonce;

  public StartAuthRunnable(AuthActivity authActivity, Intent intent, String str) {
    this.authActivity = authActivity;
    this.intent = intent;
    this.stateNonce = str;
  }

  @Override
  public final void run() {
    Object obj = AuthActivity.o;
    AuthActivity authActivity = this.authActivity;
    Intent intent = this.intent;
    String str = this.stateNonce;
    String str2 = "com.dropbox.core.android.AuthActivity";
    Log.d(str2, "running startActivity in handler");
    try {
      String[] strArr = AuthIntents.ENTRIES;
      Context applicationContext = authActivity.getApplicationContext();
      // Resolving against the application context first means startActivity is only called when
      // some component can handle the intent.
      if (AuthIntents.Resolver.resolve(applicationContext, intent) != null) {
        authActivity.startActivity(intent);
      } else {
        authActivity.b(str);
      }
    } catch (ActivityNotFoundException e) {
      // This path returns early, so AuthSession keeps whatever nonce it held before.
      Log.e(str2, "Could not launch intent. User may have restricted profile", e);
      authActivity.finish();
      return;
    }
    // Reached after either the launch or the fallback, so the nonce is stored only once one of
    // them has run without throwing.
    AuthSession.current.stateNonce = str;
  }
}
