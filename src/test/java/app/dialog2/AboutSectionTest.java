/*
 * Checks the drawer's About section from the main screen: the about dialog and what each of its
 * links opens, plus the buy, other-apps and share rows. The helpers idle the main looper before
 * reading the latest dialog or the next started activity, since clicks may post their work. The
 * buy test also feeds a purchase straight into the billing manager's listener. It then checks that
 * the ads hide, that premium is set and that the buy row answers with OK.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.billing.BillingHelper;
import app.task2.BillingResponse;

import com.android.billingclient.api.Purchase;
import app.fileactions.ActionsHost;
import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The drawer's About section: about with its four links, buy, other apps, share. */
@RunWith(RobolectricTestRunner.class)
public class AboutSectionTest {

    static Dialog shown() {
        // Idles first so a dialog posted by the last click is the latest one; isShowing fails if
        // only a dismissed dialog is found.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString();
    }

    static Intent started(MainActivity activity) {
        // Returns and consumes the next started activity intent, or null if none was started.
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutDialogAndItsLinks() {
        MainActivity activity = ScreensHarness.start();
        ScreensHarness.openDrawer(activity);

        activity.findViewById(R.id.l_about).performClick();
        Dialog about = shown();
        assertEquals("1.8.0", ((TextView) about.findViewById(R.id.text_version_name)).getText().toString());

        about.findViewById(R.id.l_licenses).performClick();
        Dialog licences = shown();
        assertNotSame(about, licences);
        assertEquals(activity.getString(R.string.label_licenses), title(licences));
        // Each sub-dialog is cancelled so the next shown() finds the dialog opened by the
        // following link.
        licences.cancel();

        about.findViewById(R.id.l_terms).performClick();
        Dialog terms = shown();
        assertEquals(activity.getString(R.string.label_terms), title(terms));
        terms.cancel();

        about.findViewById(R.id.l_privacy).performClick();
        Dialog privacy = shown();
        assertEquals(activity.getString(R.string.label_privacy), title(privacy));
        // The privacy dialog's link opens the policy with ACTION_VIEW and an https address.
        privacy.findViewById(R.id.text_open_link).performClick();
        Intent policy = started(activity);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https", policy.getData().getScheme());
        privacy.cancel();

        // Support starts no dialog; it goes straight to a store details page.
        about.findViewById(R.id.l_support).performClick();
        Intent store = started(activity);
        assertEquals("market://details?id=com.lorrivel", store.getDataString());
    }

    @Test
    public void buyOtherAppsAndShare() throws Exception {
        MainActivity activity = ScreensHarness.start();
        ScreensHarness.openDrawer(activity);

        // Unpaid: 5 s after start the banners show (the gift banner holds its ad).
        ViewGroup gift = activity.findViewById(R.id.l_ad_gift);
        // Without a purchase, both the gift banner and the ad view are visible, and the gift
        // banner holds one child, its ad.
        assertEquals(View.VISIBLE, gift.getVisibility());
        assertEquals(1, gift.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_adview).getVisibility());

        // No billing service answers: the purchase cannot start and the app asks to wait.
        activity.findViewById(R.id.l_buyer).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.wait), ActionsHost.toast());
        assertFalse(BillingHelper.manager.purchased);

        // A purchase handed in through the billing listener unlocks premium and is thanked for.
        Purchase bought = new Purchase("{\"productId\":\"purchase.com.lorrivel\",\"purchaseState\":1,\"acknowledged\":true}", "");
        BillingHelper.manager.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(bought));
        ShadowLooper.idleMainLooper();
        assertTrue(BillingHelper.manager.purchased);
        // Buying hides both banners.
        assertEquals(View.GONE, gift.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.l_adview).getVisibility());
        assertEquals(activity.getString(R.string.thanks_for_buying), ActionsHost.toast());
        // Once purchased, the buy row only answers with the platform's OK toast.
        activity.findViewById(R.id.l_buyer).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(android.R.string.ok), ActionsHost.toast());

        activity.findViewById(R.id.l_apps).performClick();
        Intent apps = started(activity);
        assertEquals("market://search?q=pub:lorrivel", apps.getDataString());

        activity.findViewById(R.id.l_share_app).performClick();
        Intent chooser = started(activity);
        // The share row starts a chooser, and the ACTION_SEND intent it wraps is carried in its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.lorrivel", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
