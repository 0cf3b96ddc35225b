package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.fileactions.ActionsHost;
import com.lorrivel.Activities.ScreensHarness;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.CheckBox;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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

/** Billing: the connection at start, purchases, the premium flag, buying, the premium-only parts. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    static final String PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    /** The test's own Play billing service: it records what it is asked to acknowledge. */
    static final class PlayService implements BillingClient.Service {
        final List<String> acknowledged = Collections.synchronizedList(new ArrayList<>());

        @Override
        public Bundle acknowledgePurchase(String packageName, String purchaseToken, Bundle extras) {
            acknowledged.add(packageName + " " + purchaseToken + " " + extras.getString("playBillingLibraryVersion"));
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            return answer;
        }

        @Override
        public Bundle consumePurchase(String packageName, String sku, String type) {
            throw new UnsupportedOperationException("not asked in these tests");
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, Bundle extras) {
            throw new UnsupportedOperationException("not asked in these tests");
        }
    }

    /**
     * Connects the app's billing client to the test's service, as a finished setup leaves it (the
     * stand-in client never connects by itself: no Play billing service answers it here).
     */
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
    public void startConnectsToBillingWhichAnswersUnpaid() {
        MainActivity activity = BillingScreen.start().get();
        BillingManager manager = BillingHelper.manager;
        assertSame(activity, manager.activity);
        // No Play Store: the setup ended as unavailable, the client is not connected.
        assertEquals(0, manager.billingClient.a);
        assertFalse(manager.billingClient.isReady());
        assertFalse(manager.purchased);

        // The Play Store's purchase broadcasts reach the client's receiver; one from outside
        // grants nothing.
        Application app = RuntimeEnvironment.getApplication();
        Intent update = new Intent(PURCHASES_UPDATED);
        assertTrue(Shadows.shadowOf(app).getReceiversForIntent(update).contains(manager.billingClient.d.o));
        app.sendBroadcast(update);
        ShadowLooper.idleMainLooper();
        assertFalse(manager.purchased);
        assertTrue(manager.purchasedProducts.isEmpty());
    }

    @Test
    public void aPlayStoreIsBoundButItsServiceLeavesTheAppUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        Shadows.shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForService(store,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));

        MainActivity activity = BillingScreen.start().get();
        BillingManager manager = BillingHelper.manager;
        // The setup bound the Play Store's billing service, telling it the library version.
        Intent bind = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(store, bind.getComponent());
        assertEquals(manager.billingClient.libraryVersion, bind.getStringExtra("playBillingLibraryVersion"));
        // That service speaks no billing here: the setup still ends unpaid.
        assertEquals(0, manager.billingClient.a);
        assertFalse(manager.billingClient.isReady());
        assertFalse(manager.purchased);
        assertSame(activity, manager.activity);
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

        // Not connected: the unacknowledged premium still counts, but nothing can acknowledge it.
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
    public void buyPremiumFromTheDrawerEndsAsBillingUnavailable() throws Exception {
        MainActivity activity = BillingScreen.start().get();
        Shadows.shadowOf(activity).clearNextStartedActivities();
        ScreensHarness.openDrawer(activity);
        activity.findViewById(R.id.l_buyer).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.wait), ActionsHost.toast());
        assertFalse(BillingHelper.manager.purchased);
        // No purchase screen was started.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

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
