/*
 * Runs two follow-ups on Task results. As a success continuation it saves a newly issued messaging
 * token in a preferences store, keyed by app and sender id. When the token differs from the
 * previously known state, it also broadcasts a new-token intent. As a completion listener for a
 * remote-config fetch, it merges fetched values into the "database_firebase" preferences and reads
 * them all back to decide whether to show a server message dialog. It then compares a server
 * version code with a fixed one to toast about an update or force it. Anything thrown in the
 * listener is rethrown unchanged through sneakyThrow.
 */
package app.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorrivel.R;
import firebaseapp.MessagingInstance;

import app.billing.BillingHelper;
import app.billing2.BillingActivity;
import app.database.DbHelperImpl;
import app.update.UpdateHandler;
import app.media.StringResources;
import app.media2.IntentUtils;
import app.prefs.ContentValuesReader;
import app.ui.dialog.MessageDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import com.google.firebase.messaging.FcmBroadcastProcessor;

import firebaseapp.AppInstance;

import remoteconfig.RemoteConfig;
import remoteconfig.RemoteValue;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * One class serves two callbacks through untyped fields. Constructor arguments must match the
 * method that will run: messaging, sender id and state for then; holder, settings and
 * listener for onComplete. Otherwise a cast fails.
 */
public final class MessagingCallback implements SuccessContinuation, OnCompleteListener {
    public final Object messaging;
    public final Object settings;
    public final Object state;

    @Override
    public final Task then(Object o) {
        MessagingInstance firebaseMessaging = (MessagingInstance) this.messaging;
        String senderId = (String) this.settings;
        com.google.firebase.messaging.a_2.a_3 state = (com.google.firebase.messaging.a_2.a_3) this.state;
        // The continuation's input is the token produced by the preceding task, and the returned
        // task yields the same token.
        String token = (String) o;
        com.google.firebase.messaging.a_2 store = MessagingInstance.c(firebaseMessaging.d);
        AppInstance appContext = firebaseMessaging.a;
        appContext.ensureActive();
        // For the app named "[DEFAULT]" the key prefix is empty; any other app uses its getKey()
        // value, so tokens of different apps and sender ids go under separate preference keys.
        String defaultAppName = "[DEFAULT]".equals(appContext.name) ? "" : appContext.getKey();
        String installationId = firebaseMessaging.j.a();
        // Locking on the store serializes the encode-and-commit with any other block synchronized
        // on the same store object.
        synchronized (store) {
            String encoded = com.google.firebase.messaging.a_2.a_3.a(System.currentTimeMillis(), token, installationId);
            // When the encoder returns null nothing is written, but the broadcast check and the
            // returned token still proceed.
            if (encoded != null) {
                SharedPreferences.Editor putString = store.a.edit().putString(defaultAppName + "|T|" + senderId + "|*", encoded);
                // commit() writes synchronously, so the token is stored before the broadcast below
                // runs.
                putString.commit();
            }
        }
        // A missing previous state or a different stored token counts as new; an unchanged token
        // skips the broadcast, and only the default app ever sends it.
        if (state == null || !token.equals(state.a)) {
            AppInstance appContext2 = firebaseMessaging.a;
            appContext2.ensureActive();
            if ("[DEFAULT]".equals(appContext2.name)) {
                // Level 3 is Log.DEBUG, so the app name is logged only when debug logging is
                // enabled for this tag.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    appContext2.ensureActive();
                    String appName = appContext2.name;
                    StringBuilder sb = new StringBuilder();
                    sb.append("Invoking onNewToken for app: ");
                    sb.append(appName);
                    Log.d("FirebaseMessaging", sb.toString());
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                // The intent carries the token under the "token" extra and is handed to a
                // processor built on the same context field d.
                FcmBroadcastProcessor processor = new FcmBroadcastProcessor(firebaseMessaging.d);
                processor.process(intent);
            }
        }
        // Wrapping the token in an already completed task lets the chain continue with the same
        // value.
        return Tasks.forResult(token);
    }

    @Override
    public final void onComplete(Task configUpdate) {
        // Anything thrown below, including the casts or a bad version number, is rethrown
        // unchanged by the final catch.
        try {
            ActivityHolder activityHolder = (ActivityHolder) this.messaging;
            RemoteConfig configs = (RemoteConfig) this.settings;
            UpdateHandler settingsActivity = (UpdateHandler) this.state;

            configUpdate.isSuccessful();
            configs.getAll().entrySet().size();
            int status = BillingActivity.STATUS_OK;

            // Save most recent configuration items
            if (configUpdate.isSuccessful()) {
                // Only a successful fetch writes; fetched keys are added or replaced, while keys
                // absent from this fetch stay in the file.
                SharedPreferences prefHolder = activityHolder.activity.getSharedPreferences("database_firebase".toLowerCase(), Context.MODE_PRIVATE);
                HashMap<String, String> map = new HashMap<>();
                for (Map.Entry<String, RemoteValue> entry : configs.getAll().entrySet()) {
                    // Every remote value is stored in string form, so later readers always get
                    // strings.
                    map.put(entry.getKey(), entry.getValue().asString());
                    int i = BillingActivity.STATUS_OK;
                }
                SharedPreferences.Editor editor = prefHolder.edit();
                for (Map.Entry<String, String> entry : new HashMap<>(map).entrySet())
                    editor.putString(entry.getKey(), entry.getValue());
                editor.commit();
            }

            // Get stored configuration items
            SharedPreferences preferences = activityHolder.activity.getSharedPreferences("database_firebase".toLowerCase(), Context.MODE_PRIVATE);
            // The map comes from the file rather than the fetch, so values from an earlier
            // successful fetch are used when this one failed.
            HashMap<String, String> map = new HashMap<>();
            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet())
                map.put(entry.getKey(), entry.getValue().toString());

            // Show server message
            StringResources strings = new StringResources(activityHolder.activity, map);
            boolean showMessage = false;
            Context context = settingsActivity.context;
            long currentTimeMillis = Calendar.getInstance().getTime().getTime();
            long firebaseMessageTimeMillis = ContentValuesReader.readLong(new DbHelperImpl(context).getValue("_first_install_time"), "_first_install_time");
            // The message check runs only when the current hour of day differs from the hour of
            // the stored "_first_install_time"; 14:05 now against 14:50 at install skips the whole
            // block.
            if (new Date(currentTimeMillis).getHours() != new Date(firebaseMessageTimeMillis).getHours()) {
                Context stringsContext = strings.context;
                SharedPreferences preferences2 = stringsContext.getSharedPreferences("database_firebase".toLowerCase(), Context.MODE_PRIVATE);
                String lastMessage = preferences2.getString("_message_id".toLowerCase(), "");
                String string = strings.getString("message_description");
                // A description equal to the value under "_message_id" suppresses the dialog, as
                // do an empty title after its bracket prefix or an empty description.
                if (!string.equals(lastMessage)) {
                    String title = strings.getString("message_title");
                    // Drops everything up to the first "]"; with no "]" indexOf is -1 and the
                    // whole title is kept.
                    title = title.substring(title.indexOf("]") + 1);
                    showMessage = !TextUtils.isEmpty(title);
                    if (showMessage) {
                        showMessage = !TextUtils.isEmpty(string);
                        if (showMessage) {
                            title = strings.getString("message_title");
                            // A title without a leading "[...]" prefix is shown in any country;
                            // with one, it is shown only where the country matches.
                            showMessage = !title.startsWith("[") || !title.contains("]");
                            if (!showMessage) {
                                // For the title "[de]Hi", split gives "[de", upper-cased to "[DE",
                                // which must equal "[" plus the locale country, e.g. "[DE".
                                showMessage = Objects.equals(title.split("]")[0].toUpperCase(), "[" + Locale.getDefault().getCountry().toUpperCase());
                                try {
                                    TelephonyManager telephonyManager = (TelephonyManager) stringsContext.getSystemService(Context.TELEPHONY_SERVICE);
                                    // A non-empty network country code replaces the locale result;
                                    // any exception, such as a missing telephony service, keeps
                                    // the locale result.
                                    String telephoneCountryCode = telephonyManager.getNetworkCountryIso().toUpperCase();
                                    if (!TextUtils.isEmpty(telephoneCountryCode))
                                        showMessage = Objects.equals(title.split("]")[0].toUpperCase(), "[" + telephoneCountryCode);
                                } catch (Exception ignored) {
                                }
                            }
                            if (showMessage) {
                                // A filter containing "for_premium_user" requires a purchase and
                                // one containing "for_non_premium_user" requires none; with both,
                                // the message is never shown.
                                showMessage = (!strings.getString("message_filter").contains("for_premium_user") || BillingHelper.manager.purchased)
                                        && (!strings.getString("message_filter").contains("for_non_premium_user") || !BillingHelper.manager.purchased);
                            }
                        }
                    }
                }
                if (showMessage) {
                    new app.dialog4.MessageDialog(context).showDialog();
                }
            }

            // Notify if new app is available
            StringResources appCodeStrings = new StringResources(activityHolder.activity, configs);
            // The fixed code 109 is compared with "app_version_code" from the live RemoteConfig,
            // not the stored map. An empty value counts as equal, "110" enters the block since 109
            // < 110, and a non-numeric value makes parseInt throw.
            long presentCode = 109L;
            long currentServerCode = TextUtils.isEmpty(appCodeStrings.getString("app_version_code")) ? presentCode : Integer.parseInt(appCodeStrings.getString("app_version_code"));
            if (presentCode < currentServerCode) {
                Date currentDate = Calendar.getInstance().getTime();
                SharedPreferences heedfulPeriodHolder = activityHolder.activity.getSharedPreferences("database_firebase".toLowerCase(), Context.MODE_PRIVATE);
                String heedfulRecord = heedfulPeriodHolder.getString("_fetch_interval_message".toLowerCase(), "");
                // getYear counts from 1900 and getDay is the weekday 0 to 6, so the same hour on
                // the same weekday a week later gives the same record.
                String currentRecord = "" + currentDate.getYear() + ":" + currentDate.getDay() + ":" + currentDate.getHours();
                SharedPreferences.Editor editor = activityHolder.activity.getSharedPreferences("database_firebase".toLowerCase(), Context.MODE_PRIVATE).edit();
                // The new record is stored before the comparison, so the toast appears only on the
                // first callback for each distinct record.
                editor.putString("_fetch_interval_message".toLowerCase(), String.valueOf(currentRecord)).commit();
                if (!heedfulRecord.equals(currentRecord)) {
                    MessageDialog.showToast(activityHolder.activity, activityHolder.activity.getString(R.string.new_app_version_available), false);
                }
                String forceUpdateParam = appCodeStrings.getString("app_force_update");
                // Only the exact string "true" forces an update; "TRUE" or "1" do not.
                boolean forceUpdate = !TextUtils.isEmpty(forceUpdateParam) ? Objects.equals(forceUpdateParam, String.valueOf(true)) : false;
                if (forceUpdate) {
                    IntentUtils.openMarketPage(activityHolder.activity, activityHolder.activity.getPackageName());
                    activityHolder.activity.finish();
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler's flow
            // check.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Arguments are stored as given and are not checked until then or onComplete casts them.
     */
    public MessagingCallback(Object obj, Object obj2, Object obj3) {
        this.messaging = obj;
        this.settings = obj2;
        this.state = obj3;
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
