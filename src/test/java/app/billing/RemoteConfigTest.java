/*
 * Checks what the main screen does on resume with remote config: the fetch, the server message
 * dialog and the update prompt. The fetched content comes from a local JSON file named by a system
 * property. The @Before points that property at a temporary file and pins the default locale to
 * US, and @After undoes both. Each test writes the JSON it needs, starts the activity and resumes
 * it through pause, resume and an idle looper. Fetched keys land in the database_firebase shared
 * preferences, which the tests read back.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.fileactions.ActionsHost;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import app.database.DbHelperImpl;

/**
 * On resume: the remote-config fetch (from the local file the replacement reads), the server
 * message dialog and the update prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * Gives each test a fresh directory that is removed afterwards, so a file written by one test
     * never feeds another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File source;
    private Locale locale;

    @Before
    public void pointTheConfigAtALocalFile() {
        // The file is only named here and not created; serverMessageRules relies on it being
        // absent for its failing fetch.
        source = new File(folder.getRoot(), "remote_config.json");
        // The fetch handler reads its source path from this JVM-wide property, so restore must
        // clear it.
        System.setProperty(ConfigFetchHandler.SOURCE_PROPERTY, source.getPath());
        locale = Locale.getDefault();
        // The message rules compare a country tag such as [US] with the default locale, so it is
        // saved here and fixed to US.
        Locale.setDefault(Locale.US);
    }

    @After
    public void restore() {
        System.clearProperty(ConfigFetchHandler.SOURCE_PROPERTY);
        Locale.setDefault(locale);
    }

    private void write(String json) throws IOException {
        Files.write(source.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static void installedHoursAgo(MainActivity activity, int hours) {
        // The product is computed in long through 3600_000L so that large hour counts cannot
        // overflow int; for 2 hours the stored time is now minus 7,200,000 ms.
        new DbHelperImpl(activity).putValue(System.currentTimeMillis() - hours * 3600_000L, "_first_install_time");
    }

    /** The user leaves the app and comes back. */
    private static void resume(ActivityController<MainActivity> controller) {
        // Pausing first lets resume run onResume again on an activity that is already resumed.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    private static SharedPreferences stored(Context context) {
        return context.getSharedPreferences("database_firebase", Context.MODE_PRIVATE);
    }

    @Test
    public void resumeFetchesTheConfigShowsTheMessageAndPromptsTheUpdate() throws Exception {
        write("{\"message_title\":\"Sale\",\"message_description\":\"Half price\",\"app_version_code\":\"200\"}");
        ActivityController<MainActivity> controller = BillingScreen.start();
        MainActivity activity = controller.get();
        // Two hours since install is outside the install hour, during which the message is held
        // back (serverMessageRules checks that case).
        installedHoursAgo(activity, 2);

        resume(controller);
        assertEquals("Sale", stored(activity).getString("message_title", null));
        assertEquals("200", stored(activity).getString("app_version_code", null));
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals("Sale", ((TextView) message.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Half price", ((TextView) message.findViewById(R.id.txt_description)).getText().toString());
        assertEquals(activity.getString(R.string.new_app_version_available), ActionsHost.toast());

        // The update prompt comes once an hour.
        message.findViewById(R.id.close).performClick();
        // Clears toasts so the null check below only sees toasts from the second resume.
        ShadowToast.reset();
        resume(controller);
        // Within the same hour the update prompt is not shown again.
        assertNull(ActionsHost.toast());
    }

    @Test
    public void serverMessageRules() throws Exception {
        ActivityController<MainActivity> controller = BillingScreen.start();
        MainActivity activity = controller.get();
        installedHoursAgo(activity, 2);
        // The latest dialog before any fetch, possibly null; later assertSame checks compare
        // against it to show that no new dialog appeared.
        Dialog none = ShadowDialog.getLatestDialog();

        // No config to read: the fetch fails, nothing is stored or shown.
        resume(controller);
        // With no source file, nothing is stored and no dialog is shown.
        assertTrue(stored(activity).getAll().isEmpty());
        assertSame(none, ShadowDialog.getLatestDialog());

        // The next resume fetches again. A title tagged with this country is shown untagged.
        write("{\"message_title\":\"[US]Sale\",\"message_description\":\"Half price\",\"message_filter\":\"for_non_premium_user\"}");
        // The [US] tag matches the US locale, and the for_non_premium_user filter admits this
        // unpaid user; the title is shown with its tag removed.
        resume(controller);
        Dialog message = ShadowDialog.getLatestDialog();
        assertNotSame(none, message);
        assertEquals("Sale", ((TextView) message.findViewById(R.id.txt_title)).getText().toString());

        // Once closed, the message is not shown again.
        message.findViewById(R.id.close).performClick();
        resume(controller);
        // The latest dialog is still the closed one, so no new message dialog was created.
        assertSame(message, ShadowDialog.getLatestDialog());

        // Not in the hour of the install.
        stored(activity).edit().remove("_message_id").commit();
        // Removing _message_id clears the record of the closed message, so the install-hour rule
        // alone can keep it hidden here.
        installedHoursAgo(activity, 0);
        resume(controller);
        assertSame(message, ShadowDialog.getLatestDialog());

        // Not for another country, nor for premium users when it is for the others.
        installedHoursAgo(activity, 2);
        // A German default locale does not match the [US] tag.
        Locale.setDefault(Locale.GERMANY);
        resume(controller);
        assertSame(message, ShadowDialog.getLatestDialog());
        Locale.setDefault(Locale.US);
        // The premium purchase makes this user premium, so the for_non_premium_user filter hides
        // the message.
        BillingScreen.deliver(BillingScreen.purchase(BillingScreen.PREMIUM, 0, true));
        resume(controller);
        assertSame(message, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aForcedUpdateOpensTheStoreAndClosesTheApp() throws Exception {
        write("{\"app_version_code\":\"200\",\"app_force_update\":\"true\"}");
        ActivityController<MainActivity> controller = BillingScreen.start();
        MainActivity activity = controller.get();
        // Clears the startup activities so that the next started one must be the store intent.
        Shadows.shadowOf(activity).clearNextStartedActivities();

        resume(controller);
        assertEquals(activity.getString(R.string.new_app_version_available), ActionsHost.toast());
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        // After sending the user to the store, the activity finishes.
        assertTrue(activity.isFinishing());
    }
}
