package dropbox;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dropbox.core.android.AuthActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import cloudserver.DropboxServer;

/**
 * Stands in for what other programs on a device do in the Dropbox sign-in (Robolectric is the host
 * here; StartApp and the tests use it): the system's account chooser answers with the account the
 * user picks; the system starts the SDK's AuthActivity that the app asks for; the browser opens the
 * sign-in page AuthActivity sends it to, where the user signs in as that account and allows the
 * app, and the page sends the browser back to the app's db-<app key> address with a code
 * (DropboxServer.authorize hands it out). The system delivers that address to AuthActivity, which
 * exchanges the code with the server as the SDK does; when it has finished, the app's screen is on
 * top again (resumed). The app's own code runs all the rest.
 */
public final class DropboxSignIn {
    private DropboxSignIn() {
    }

    /** Answers the account chooser the app has started, and signs in as account. */
    public static void signIn(ActivityController<? extends Activity> app, String account) {
        ShadowActivity screen = shadowOf(app.get());
        ShadowActivity.IntentForResult chooser = screen.getNextStartedActivityForResult();
        screen.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, account).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        ShadowLooper.idleMainLooper();
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class,
                next(screen, AuthActivity.class.getName())).setup();
        ShadowLooper.idleMainLooper();

        Uri page = next(screen, null).getData();
        Uri extra = Uri.parse("?" + page.getQueryParameter("extra_query_params"));
        String code = DropboxServer.authorize(account, extra.getQueryParameter("code_challenge"));
        Uri back = Uri.parse("db-" + page.getQueryParameter("k") + "://1/connect").buildUpon()
                .appendQueryParameter("oauth_token", "oauth2code:").appendQueryParameter("oauth_token_secret", code)
                .appendQueryParameter("uid", account).appendQueryParameter("state", page.getQueryParameter("state")).build();
        auth.newIntent(new Intent(Intent.ACTION_VIEW, back));
        ShadowLooper.idleMainLooper();
        auth.pause().stop().destroy();
        app.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    /** The next activity start to the component (or, for null, to a web page), skipping the others. */
    private static Intent next(ShadowActivity screen, String component) {
        for (Intent intent; (intent = screen.getNextStartedActivity()) != null; ) {
            if (component == null ? intent.getData() != null && "https".equals(intent.getData().getScheme())
                    : intent.getComponent() != null && component.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + component);
    }
}
