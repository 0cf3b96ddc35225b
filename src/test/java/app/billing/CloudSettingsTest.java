/*
 * Drives the cloud settings dialog from the main screen under Robolectric and checks what its taps
 * write to shared preferences and which activities they start. Each test opens the drawer and then
 * uses openCloudSettings to tap the cloud-config image. It then clicks views in the latest dialog
 * and idles the main looper after clicks that may post work, so the next dialog or started
 * activity can be read. One test checks that choices are stored at once and read back when the
 * dialog reopens. Another checks the shared child click listener on two bare radio buttons. A
 * third follows the sign-in chooser to the account picker request and feeds back its result.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.fileactions.ActionsHost;
import com.lorrivel.Activities.ScreensHarness;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.cloud.CloudAccount;
import app.fileops.ActionIcons;
import app.media2.IntentUtils;
import app.settings.Settings;

/** Cloud settings (preferred cloud, delete after upload, remember uploaded files) and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudSettingsTest {

    /** The cloud settings, from the drawer's cloud section as the user opens them. */
    private static Dialog openCloudSettings(MainActivity activity) {
        // The drawer must already be open for this view to be on screen.
        activity.findViewById(R.id.img_cloud_config).performClick();
        // Idling runs any work the click posted before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Guards against getLatestDialog returning a dialog that was already dismissed, such as
        // one cancelled earlier in the same test.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void cloudSettingsAreKept() {
        // A fresh activity has no cloud choice stored yet, so the checks below can expect every
        // box and radio button unchecked.
        MainActivity activity = BillingScreen.start().get();
        ScreensHarness.openDrawer(activity);
        Dialog dialog = openCloudSettings(activity);
        RadioButton drive = dialog.findViewById(R.id.rb_drive);
        RadioButton dropbox = dialog.findViewById(R.id.rb_dropbox);
        assertFalse(drive.isChecked() || dropbox.isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.cb_delete_file)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.cb_remember_files)).isChecked());

        // Each click is written straight away; no OK or save button is pressed, and the Settings
        // read below relies on that.
        dropbox.performClick();
        dialog.findViewById(R.id.cb_delete_file).performClick();
        dialog.findViewById(R.id.cb_remember_files).performClick();
        assertTrue(dropbox.isChecked());
        assertFalse(drive.isChecked());
        // A new Settings instance reads the stored preferences, which shows the values were
        // written and are not only held by the views. The cloud is stored with a trailing colon,
        // the same form passed to CloudAccount further down.
        Settings settings = new Settings(activity);
        assertEquals("Dropbox:", settings.getPreferredCloud());
        assertTrue(settings.prefs.getBoolean("_delete_file_after_upload", false));
        assertTrue(settings.prefs.getBoolean("_remember_uploaded_files", false));
        // Uploads go to the preferred cloud: its icon is on the upload action.
        assertEquals(R.mipmap.dropbox, new ActionIcons(ActionIcons.OP_CLOUD).getIconRes(activity));
        // Cancelling it means the next openCloudSettings checks a dialog opened again, whose
        // checked states must come from storage.
        dialog.cancel();

        // Opened again, the dialog shows the choices; switching writes at once.
        dialog = openCloudSettings(activity);
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_dropbox)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.cb_delete_file)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.cb_remember_files)).isChecked());
        // Switching to Drive must uncheck Dropbox, and both changes are written without closing
        // the dialog.
        dialog.findViewById(R.id.rb_drive).performClick();
        dialog.findViewById(R.id.cb_delete_file).performClick();
        assertFalse(((RadioButton) dialog.findViewById(R.id.rb_dropbox)).isChecked());
        assertEquals("Drive:", new Settings(activity).getPreferredCloud());
        // The default is true here, so a false result can only come from a stored false and not
        // from a missing key.
        assertFalse(new Settings(activity).prefs.getBoolean("_delete_file_after_upload", true));

        // The remember-files info.
        dialog.findViewById(R.id.img_remember_info).performClick();
        // The info icon opens a second dialog; assertNotSame shows it is not the settings dialog
        // still reported as latest.
        ShadowLooper.idleMainLooper();
        Dialog info = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, info);
        assertTrue(info.isShowing());
    }

    @Test
    public void aTapOnOneOfTheCloudsRadioButtonsChecksItAndIsReportedOnce() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The buttons sit in a plain LinearLayout, not a RadioGroup, so the test exercises only
        // the listener that ViewUtils.setChildClickListener installs.
        android.widget.LinearLayout group = new android.widget.LinearLayout(context);
        RadioButton drive = new RadioButton(context);
        RadioButton dropbox = new RadioButton(context);
        drive.setId(R.id.rb_drive);
        dropbox.setId(R.id.rb_dropbox);
        group.addView(drive);
        group.addView(dropbox);
        // A one-element array lets the lambda count calls, since captured locals must be
        // effectively final.
        int[] reports = {0};
        app.media2.ViewUtils.setChildClickListener(group, view -> reports[0]++);
        dropbox.performClick();
        assertTrue(dropbox.isChecked());
        assertFalse(drive.isChecked());
        // One tap gives exactly one report to the listener.
        assertEquals(1, reports[0]);
    }

    @Test
    public void signInChooserStartsTheAccountChoiceForTheChosenCloud() {
        MainActivity activity = BillingScreen.start().get();
        ShadowActivity screen = Shadows.shadowOf(activity);
        // Clears the activities started during startup, so the null check after the first OK only
        // sees starts from this test.
        screen.clearNextStartedActivities();
        // An account name is stored for Dropbox before the dialog opens, so the chooser shows that
        // name in place of the service name, while Drive, with none stored, shows its label.
        new CloudAccount(activity, "Dropbox:").editor.put("me@example.org", "_account_name");
        ScreensHarness.openDrawer(activity);
        Dialog settings = openCloudSettings(activity);

        // Each cloud shows its signed-in account, or the service's name.
        settings.findViewById(R.id.bt_logout).performClick();
        ShadowLooper.idleMainLooper();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotSame(settings, chooser);
        assertEquals("Google Drive", ((TextView) chooser.findViewById(R.id.rb_drive)).getText().toString());
        assertEquals("me@example.org", ((TextView) chooser.findViewById(R.id.rb_dropbox)).getText().toString());
        // OK with no cloud chosen only closes it.
        chooser.findViewById(R.id.bt_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(chooser.isShowing());
        // Nothing was started, so OK without a choice neither signs in nor opens a picker.
        assertNull(screen.getNextStartedActivity());

        // Drive: the system's Google account picker is asked, and its answer is the Drive account.
        settings.findViewById(R.id.bt_logout).performClick();
        ShadowLooper.idleMainLooper();
        chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.rb_drive).performClick();
        chooser.findViewById(R.id.bt_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(chooser.isShowing());
        // The choice is acknowledged with the platform's OK string as a toast before the picker is
        // read.
        assertEquals(activity.getString(android.R.string.ok), ActionsHost.toast());
        ShadowActivity.IntentForResult picker = screen.getNextStartedActivityForResult();
        // This request code marks the Drive request, and the result fed back below is stored as
        // the Drive account.
        assertEquals(IntentUtils.MODE_TWO, picker.requestCode);
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", picker.intent.getAction());
        // The extras carry the account name and type the picker returns; the looper is idled so
        // any posted handling finishes before the account is read.
        screen.receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("authAccount", "me@gmail.com").putExtra("accountType", "com.google"));
        ShadowLooper.idleMainLooper();
        assertEquals("me@gmail.com", new CloudAccount(activity, "Drive:").getAccountName());

        // Dropbox: the account picker is asked for the Dropbox sign-in.
        settings.findViewById(R.id.bt_logout).performClick();
        ShadowLooper.idleMainLooper();
        chooser = ShadowDialog.getLatestDialog();
        // The chooser now shows the Drive account just received, so the name is read again each
        // time the chooser opens.
        assertEquals("me@gmail.com", ((TextView) chooser.findViewById(R.id.rb_drive)).getText().toString());
        chooser.findViewById(R.id.rb_dropbox).performClick();
        // Picking Dropbox unchecks Drive in the chooser as well.
        assertFalse(((RadioButton) chooser.findViewById(R.id.rb_drive)).isChecked());
        chooser.findViewById(R.id.bt_ok).performClick();
        ShadowLooper.idleMainLooper();
        // Dropbox uses its own request code, and the second null shows this sign-in starts only
        // one activity.
        assertEquals(IntentUtils.MODE_THREE, screen.getNextStartedActivityForResult().requestCode);
        assertNull(screen.getNextStartedActivityForResult());
    }
}
