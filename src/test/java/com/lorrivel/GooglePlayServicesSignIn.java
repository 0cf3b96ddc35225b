package com.lorrivel;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for Google Play services' sign-in, another program on a device, on the host's side
 * (robolectric.properties names this shadow): its account picker (the CHOOSE_ACCOUNT activity the
 * app starts for Drive) answers with the chosen Google account, which is then on the device; its
 * token service (reached through GoogleAuthUtil, which GoogleAccountCredential asks) hands a token
 * for an account on the device, and refuses any other.
 */
@Implements(GoogleAuthUtil.class)
public class GooglePlayServicesSignIn {
    public static final String PICKER = "com.google.android.gms.common.account.CHOOSE_ACCOUNT";

    @Implementation
    protected static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            if (account.name.equals(accountName)) return "token-" + account.name;
        }
        throw new GoogleAuthException("BadUsername");
    }

    /**
     * The user picks this Google account: it is on the device, and the picker the app started (if
     * it started one) returns it as Play services does.
     */
    public static void pickAccount(Activity activity, String name) {
        Account account = new Account(name, "com.google");
        shadowOf(AccountManager.get(activity)).addAccount(account);
        ShadowActivity screen = shadowOf(activity);
        for (ShadowActivity.IntentForResult started; (started = screen.getNextStartedActivityForResult()) != null; ) {
            if (PICKER.equals(started.intent.getAction())) {
                screen.receiveResult(started.intent, Activity.RESULT_OK,
                        new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name).putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type));
            }
        }
    }
}
