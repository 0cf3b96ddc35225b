package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.fileactions.ActionsHost;
import com.lorrivel.Activities.ScreensHarness;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.DbHelperImpl;
import app.task2.BillingClient;
import app.task2.BillingResponse;
import app.task2.s_2;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;

/** Billing: the connection at start, purchases, the premium flag, buying, the premium-only parts. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /** The test's own Play billing service: the store's, recording the queries and what it is asked to acknowledge. */
    static final class PlayService extends InAppBillingService {
        final List<String> queried = Collections.synchronizedList(new ArrayList<>());
        final List<String> acknowledged = Collections.synchronizedList(new ArrayList<>());

        PlayService() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            queried.add(type);
            return super.getPurchases(apiVersion, packageName, type, continuationToken);
        }

        @Override
        public Bundle acknowledgePurchase(String packageName, String purchaseToken, Bundle extras) {
            acknowledged.add(packageName + " " + purchaseToken + " " + extras.getString("playBillingLibraryVersion"));
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            return answer;
        }
    }

    /** Connects the app's billing client to the test's service, as a finished setup leaves it. */
    static PlayService connect(BillingManager manager) {
        PlayService service = new PlayService();
        BillingClient client = manager.billingClient;
        client.service = service;
        client.g = new s_2(client, new PurchaseResponseHandler(manager));
        client.acknowledgeSupported = true;
        client.a = 2;
        return service;
    }

    @Test
    public void startConnectsToThePlayStoreQueriesThePurchasesAndStaysUnpaid() {
        PlayService store = new PlayService();
        ActivityController<MainActivity> controller = BillingScreen.launch(store);
        BillingScreen.acceptTerms(controller.get());
        BillingManager manager = BillingHelper.manager;
        // The setup found and bound the Play Store's billing service, telling it the library version.
        Intent bind = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.android.vending", bind.getComponent().getPackageName());
        assertEquals(manager.billingClient.libraryVersion, bind.getStringExtra("playBillingLibraryVersion"));
        // It ended OK and the purchases were queried: the store has none.
        assertTrue(manager.billingClient.isReady());
        assertTrue(ScreensHarness.waitFor(() -> store.queried.contains("inapp")));
        assertFalse(manager.purchased);
        assertTrue(manager.purchasedProducts.isEmpty());

        // Back in the app, they are queried again.
        store.queried.clear();
        controller.pause().resume();
        assertTrue(ScreensHarness.waitFor(() -> !store.queried.isEmpty()));
        assertFalse(manager.purchased);
    }

    @Test
    public void premiumPurchaseHidesTheAdsAndThanksOnce() throws Exception {
        MainActivity activity = BillingScreen.start().get();
        assertTrue(BillingScreen.shown(activity.findViewById(R.id.l_adview)));
        assertTrue(BillingScreen.shown(activity.findViewById(R.id.l_ad_gift)));

        BillingScreen.deliver(BillingScreen.purchase(BillingScreen.PREMIUM, 0, true));
        assertTrue(BillingHelper.manager.purchased);
        assertEquals(activity.getString(R.string.thanks_for_buying), ActionsHost.toast());
        assertFalse(BillingScreen.shown(activity.findViewById(R.id.l_adview)));
        assertFalse(BillingScreen.shown(activity.findViewById(R.id.l_ad_gift)));

        // The same purchase again (each query hands it in): no second thank-you.
        ShadowToast.reset();
        BillingScreen.deliver(BillingScreen.purchase(BillingScreen.PREMIUM, 0, true));
        assertTrue(BillingHelper.manager.purchased);
        assertNull(ActionsHost.toast());
    }

    @Test
    public void onlyACompletedPremiumPurchaseMakesPremium() throws Exception {
        MainActivity activity = BillingScreen.start().get();
        BillingManager manager = BillingHelper.manager;

        // A failed update is ignored, whatever it carries.
        manager.billingClient.listener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE,
                Collections.singletonList(BillingScreen.purchase(BillingScreen.PREMIUM, 0, true)));
        // A pending purchase is not paid yet.
        BillingScreen.deliver(BillingScreen.purchase(BillingScreen.PREMIUM, 4, true));
        assertFalse(manager.purchased);
        assertTrue(manager.purchasedProducts.isEmpty());
        // Another product is kept, but is not the premium.
        BillingScreen.deliver(BillingScreen.purchase("other.product", 0, true));
        assertFalse(manager.purchased);
        assertEquals("other.product", manager.purchasedProducts.get("other.product"));
        assertNull(ActionsHost.toast());
        assertTrue(BillingScreen.shown(activity.findViewById(R.id.l_adview)));
        assertTrue(new DbHelperImpl(activity).getBoolean("_notify_purchased", true));
    }

    @Test
    public void newPurchasesAreAcknowledgedThroughTheConnectedService() throws Exception {
        MainActivity activity = BillingScreen.start().get();
        BillingManager manager = BillingHelper.manager;

        // The store owns nothing to acknowledge: the unacknowledged premium still counts.
        BillingScreen.deliver(BillingScreen.purchase(BillingScreen.PREMIUM, 0, false));
        assertTrue(manager.purchased);

        PlayService service = connect(manager);
        BillingScreen.deliver(BillingScreen.purchase(BillingScreen.PREMIUM, 0, false));
        ScreensHarness.waitFor(() -> !service.acknowledged.isEmpty());
        assertEquals(Collections.singletonList(activity.getPackageName() + " token-" + BillingScreen.PREMIUM
                + " " + manager.billingClient.libraryVersion), service.acknowledged);

        // Acknowledged and pending purchases are not acknowledged; the next new one is.
        BillingScreen.deliver(BillingScreen.purchase(BillingScreen.PREMIUM, 0, true));
        BillingScreen.deliver(BillingScreen.purchase("other.product", 4, false));
        BillingScreen.deliver(BillingScreen.purchase("next.product", 0, false));
        ScreensHarness.waitFor(() -> service.acknowledged.size() > 1);
        Thread.sleep(100);
        assertEquals(2, service.acknowledged.size());
        assertTrue(service.acknowledged.get(1).contains(" token-next.product "));
    }

    @Test
    public void premiumOpensTheStoresBillingScreenAndComesBackUnpaid() throws Exception {
        MainActivity activity = BillingScreen.start().get();
        Shadows.shadowOf(activity).clearNextStartedActivities();
        ScreensHarness.openDrawer(activity);
        activity.findViewById(R.id.l_buyer).performClick();
        assertEquals(activity.getString(R.string.wait), ActionsHost.toast());
        // The product's details came back: the buy intent goes to the library's proxy screen,
        // which opens the store's billing screen; that one answers "user cancelled".
        ScreensHarness.waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        Shadows.shadowOf(proxy).callOnActivityResult(Shadows.shadowOf(proxy).getLastIntentSenderRequest().requestCode,
                Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(proxy.isFinishing());
        assertFalse(BillingHelper.manager.purchased);
        // The premium-only options still answer "For premium users".
        openUtilitiesOptions(activity).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.for_premium_users), ActionsHost.toast());

        // Once the premium is bought, the same entry only confirms it.
        BillingScreen.deliver(BillingScreen.purchase(BillingScreen.PREMIUM, 0, true));
        activity.findViewById(R.id.l_buyer).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(android.R.string.ok), ActionsHost.toast());
    }

    @Test
    public void showAdsBoxIsForPremiumUsers() {
        MainActivity activity = BillingScreen.start().get();
        CheckBox box = openUtilitiesOptions(activity);
        assertTrue(box.isChecked());

        // Unpaid: the box cannot be cleared, the ads stay, and the premium notice is shown.
        box.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(box.isChecked());
        assertEquals(activity.getString(R.string.for_premium_users), ActionsHost.toast());
        assertTrue(BillingScreen.shown(activity.findViewById(R.id.l_adview)));
    }

    @Test
    public void premiumUserTurnsTheAdsOffAndOn() throws Exception {
        MainActivity activity = BillingScreen.start().get();
        BillingScreen.deliver(BillingScreen.purchase(BillingScreen.PREMIUM, 0, true));
        assertFalse(BillingScreen.shown(activity.findViewById(R.id.l_adview)));

        // Premium with no choice stored: the box is clear; checking it brings the ads back.
        CheckBox box = openUtilitiesOptions(activity);
        assertFalse(box.isChecked());
        ShadowToast.reset();
        box.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(box.isChecked());
        assertNull(ActionsHost.toast());
        assertTrue(new DbHelperImpl(activity).getBoolean("_show_ad", false));
        assertTrue(BillingScreen.shown(activity.findViewById(R.id.l_adview)));
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.l_adview)).getChildCount());

        box.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new DbHelperImpl(activity).getBoolean("_show_ad", true));
        assertFalse(BillingScreen.shown(activity.findViewById(R.id.l_adview)));
    }

    /** The drawer's utilities settings, as the user opens them; returns the show-ads box. */
    static CheckBox openUtilitiesOptions(MainActivity activity) {
        ScreensHarness.openDrawer(activity);
        activity.findViewById(R.id.img_utilities_config).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.box_show_ad);
    }
}
