package app.billing;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.InAppBillingService;
import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.Activities.Viewer.ViewerActivity;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;
import com.lorrivel.StartApp;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.media2.MiscUtils;
import app.task2.BillingResponse;

/** t-billing's test helper: the launcher start, the viewer and a test's own purchase. */
final class BillingScreen {
    static final String PREMIUM = "purchase.com.lorrivel";

    private BillingScreen() {}

    /** Starts MainActivity as the launcher does, accepts the terms, waits for the first listing. */
    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = launch();
        acceptTerms(controller.get());
        return controller;
    }

    /**
     * The launcher's start of MainActivity, with the storage mounted and its use granted, on a
     * device with the Play Store (its stand-in billing service, as at the start).
     */
    static ActivityController<MainActivity> launch() {
        return launch(new InAppBillingService(RuntimeEnvironment.getApplication()));
    }

    /** The same, with the given Play Store billing service. */
    static ActivityController<MainActivity> launch(IBinder store) {
        ScreensHarness.grantStorage();
        StartApp.playStore(store);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** The first-run terms' OK, then the start's delayed steps and the first listing. */
    static void acceptTerms(MainActivity activity) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.bt_terms_ok).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        ScreensHarness.waitFor(() -> MiscUtils.isTaskDone(activity.mediaManager.loadTask));
    }

    /**
     * Opens a picture in the media viewer as the user does: a tap on it in the explorer, and the
     * viewer started with what the tap asked for. The picture goes to a folder of these tests on
     * the shared storage (Provider.externalStorageDir, fixed by the first start in the JVM).
     */
    static ActivityController<ViewerActivity> view(MainActivity main, String name) throws IOException {
        File picture = new File(Provider.externalStorageDir, "t-billing/" + name);
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScreensHarness.open(main, "primary:t-billing");
        RecyclerView grid = main.mediaManager.currentRecyclerView();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (main.mediaManager.currentAdapterItems().get(i).resolveName().equals(name)) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ViewerActivity> viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return viewer;
    }

    /** A purchase as the billing client hands it in; only a test's own call makes one. */
    static Purchase purchase(String productId, int purchaseState, boolean acknowledged) throws JSONException {
        String json = "{\"productId\":\"" + productId + "\",\"purchaseState\":" + purchaseState
                + ",\"acknowledged\":" + acknowledged + ",\"purchaseToken\":\"token-" + productId + "\"}";
        return new Purchase(json, "signature");
    }

    /** Hands the purchase to the app through the client's purchases-updated listener. */
    static void deliver(Purchase purchase) {
        BillingHelper.manager.billingClient.listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
        ShadowLooper.idleMainLooper();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
