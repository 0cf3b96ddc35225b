/*
 * Robolectric tests that start MainActivity or ViewerActivity through the BillingScreen helpers
 * and check the banner container l_adview and the gift container l_ad_gift. The shared
 * BillingHelper.manager keeps an adViews.views list, and the banner that a container shows must be
 * the same object as the one in that list. ActivityController drives the lifecycle steps, and a
 * "+land" qualifier followed by configurationChange stands for a rotation. Premium and
 * connectivity are set up at fixed points: a purchase is delivered between launch and acceptTerms,
 * and the network is cleared before start.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Activities.Viewer.ViewerActivity;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.adload.AdInstance;
import app.ads.PlaceholderFragment;

/** Banners in each ad container and the gift interstitial, for users without the premium. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannersFollowTheScreensLife() {
        ActivityController<MainActivity> controller = BillingScreen.start();
        MainActivity activity = controller.get();
        ViewGroup container = activity.findViewById(R.id.l_adview);
        assertTrue(BillingScreen.shown(container));
        assertEquals(1, container.getChildCount());
        w7.g_2 banner = (w7.g_2) container.getChildAt(0);
        // The container's only child and the manager's first registered view are one object, so
        // the manager tracks the banner on screen.
        assertEquals(BillingHelper.manager.adViews.views.get(0), banner);
        assertNotNull(banner.adUnitId);
        assertNotNull(banner.request);

        controller.pause();
        assertTrue(banner.paused);
        // A rotation shows the ads again: the same banner resumes.
        RuntimeEnvironment.setQualifiers("+land");
        // The rotation happens while the activity is resumed, and assertSame below shows the
        // activity was not recreated, so the same banner object must come back unpaused and remain
        // the only child.
        controller.resume().configurationChange();
        assertSame(activity, controller.get());
        assertFalse(banner.paused);
        assertEquals(1, container.getChildCount());
        // Destroy is the step whose effect the destroyed flag below checks.
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
    }

    @Test
    public void aPremiumKnownAtStartShowsNoAds() throws Exception {
        MainActivity activity = BillingScreen.launch().get();
        // The purchase is handed in before the terms' OK and the start's delayed steps run, so the
        // premium is already set when they run.
        BillingScreen.deliver(BillingScreen.purchase(BillingScreen.PREMIUM, 0, true));
        BillingScreen.acceptTerms(activity);

        ViewGroup container = activity.findViewById(R.id.l_adview);
        assertFalse(BillingScreen.shown(container));
        assertFalse(BillingScreen.shown(activity.findViewById(R.id.l_ad_gift)));
        // No banner was ever registered: the container is empty, not merely hidden.
        assertTrue(BillingHelper.manager.adViews.views.isEmpty());
    }

    @Test
    public void offlineStartShowsNoAdsUntilOnline() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored later, and setting null makes the
        // start see no network.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = BillingScreen.start();
        MainActivity activity = controller.get();
        ViewGroup container = activity.findViewById(R.id.l_adview);
        assertEquals(0, container.getChildCount());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.l_ad_gift)).getChildCount());

        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        RuntimeEnvironment.setQualifiers("+land");
        // Back online, a rotation and an idle main looper let the ads load, so one banner appears
        // and both containers show.
        controller.configurationChange();
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        assertTrue(BillingScreen.shown(container));
        assertTrue(BillingScreen.shown(activity.findViewById(R.id.l_ad_gift)));
    }

    @Test
    public void giftShowsTheInterstitialAndLoadsTheNext() {
        MainActivity activity = BillingScreen.start().get();
        ViewGroup gift = activity.findViewById(R.id.l_ad_gift);
        assertTrue(BillingScreen.shown(gift));
        assertEquals(1, gift.getChildCount());
        View first = gift.getChildAt(0);
        // The gift holds the loaded interstitial, ready to be shown full screen.
        app.explorer2.ActionClickListener listener =
                (app.explorer2.ActionClickListener) Shadows.shadowOf(first).getOnClickListener();
        // The gift's click listener carries the AdInstance as its data, and a PlaceholderFragment
        // as its fullScreenCallback shows the interstitial is loaded.
        assertTrue(((AdInstance) listener.data).fullScreenCallback instanceof PlaceholderFragment);

        first.performClick();
        ShadowLooper.idleMainLooper();
        // The next gift replaces the one that was used.
        assertTrue(BillingScreen.shown(gift));
        assertEquals(1, gift.getChildCount());
        // There is still one child, but a different view: the used gift was swapped for a newly
        // loaded one.
        assertNotSame(first, gift.getChildAt(0));
    }

    @Test
    public void theMediaViewerShowsItsOwnBannerWhenTurned() throws Exception {
        MainActivity main = BillingScreen.start().get();
        // A 4x4 PNG is written under t-billing and opened with a tap in the explorer.
        ActivityController<ViewerActivity> viewer = BillingScreen.view(main, "a.png");
        ViewGroup container = viewer.get().findViewById(R.id.l_adview);

        RuntimeEnvironment.setQualifiers("+land");
        viewer.configurationChange();
        ShadowLooper.idleMainLooper();
        // The rotation must not finish the viewer, which then shows its own banner.
        assertFalse(viewer.get().isFinishing());
        assertTrue(BillingScreen.shown(container));
        w7.g_2 banner = (w7.g_2) container.getChildAt(0);
        assertTrue(BillingScreen.shown(viewer.get().findViewById(R.id.l_ad_gift)));
        // Destroying only the viewer is enough to destroy the banner taken from its container.
        viewer.pause().stop().destroy();
        assertTrue(banner.destroyed);
    }
}
