/*
 * Records which in-app products are owned and shows or hides banner ads to match. Purchase lists
 * arrive through onPurchasesUpdated or queryPurchases and go through handlePurchases. It
 * acknowledges unacknowledged purchases, stores product ids, sets purchased for the known SKU and
 * then schedules showAds on the UI thread. showAds reads the purchased flag through the static
 * BillingHelper.manager, so it uses whichever manager BillingHelper last stored. It either builds
 * one ad view per holder group, resumes the existing views, or removes them and hides the holders.
 */
package app.billing;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorrivel.R;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.media2.StoragePaths;
import app.media2.ViewUtils;

import app.task2.AcknowledgeParams;
import app.task2.AcknowledgePurchaseTask;
import app.task2.BillingClient;
import app.task2.BillingResponse;
import app.task2.BillingResult;
import app.task2.EventRunnable;
import app.task2.ListenerRunnable;
import app.task2.PurchasesUpdatedListener;
import app.task2.QueryHistoryTask;

import app.ads.AdBannerHolder;
import app.ads.SharedAdSetter;
import app.billing2.BillingActivity;
import app.database.DbHelperImpl;
import app.deps.ThumbnailListener;
import app.ui.dialog.MessageDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import app.billingutil.BillingLog;
import app.billingutil.BillingRules;
import app.billingutil.ProductList;
import app.billingutil.RegularProductList;

import app.billingcallback.CompletionCallback;

public final class BillingManager implements PurchasesUpdatedListener {
  public BillingActivity activity;
  public final BillingListener adCallback;
  public BillingClient billingClient;
  public final AdBannerHolder adViews;
  /**
   * Set true once the known SKU is seen; nothing here sets it back to false.
   */
  public boolean purchased = false;
  public final BillingCodes purchaseEvents = new BillingCodes();
  public final HashMap<String, String> purchasedProducts = new HashMap<>();

  public BillingManager(BillingActivity activity, ThumbnailListener adCallback) {
    this.activity = activity;
    this.adCallback = adCallback;
    ViewGroup banner_holder = activity.findViewById(R.id.l_adview);
    ViewGroup gift_banner_holder = activity.findViewById(R.id.l_ad_gift);
    adViews = new AdBannerHolder(activity, gift_banner_holder, banner_holder);
  }

  public void handlePurchases(List<Purchase> list) {
    if (list != null) {
      for (Purchase purchase : list) {
        JSONObject json = purchase.c;
        // A missing purchaseState counts as 1, so only an explicit 4 skips the entry, which is
        // then neither acknowledged nor recorded.
        if (json.optInt("purchaseState", 1) != 4) {
          // A missing acknowledged field counts as true, so acknowledgment is sent only when the
          // field is explicitly false.
          if (!json.optBoolean("acknowledged", true)) {
            // The token comes from token, else from purchaseToken; an empty result is caught below
            // by the TextUtils check.
            String token = json.optString("token", json.optString("purchaseToken"));
            if (token == null) {
              throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgeParams acknowledgeParams = new AcknowledgeParams();
            acknowledgeParams.purchaseToken = token;
            BillingClient client = billingClient;
            BillingResult result;
            // Failure results are only turned into strings; the loop still records the product ids
            // below, so such a purchase still counts as owned.
            if (!client.isReady()) {
              result = BillingResponse.SERVICE_DISCONNECTED;
              Objects.toString(result);
            } else if (TextUtils.isEmpty(acknowledgeParams.purchaseToken)) {
              BillingLog.warn("BillingClient", "Please provide a valid purchase token.");
              result = BillingResponse.INVALID_PURCHASE_TOKEN;
              Objects.toString(result);
            } else if (!client.acknowledgeSupported) {
              result = BillingResponse.ACKNOWLEDGE_UNSUPPORTED;
              Objects.toString(result);
            } else if (client.submit(new AcknowledgePurchaseTask(client, acknowledgeParams, purchaseEvents), 30000L,
                                     new ListenerRunnable(0, purchaseEvents), client.getExecutor()) == null) {
              result = client.getErrorResult();
              Objects.toString(result);
            }
          }
          ArrayList<String> productIds = new ArrayList<>();
          // A productIds array wins over a single productId; with neither, no id is recorded.
          if (json.has("productIds")) {
            JSONArray pIds = json.optJSONArray("productIds");
            if (pIds != null) {
              for (int i = 0; i < pIds.length(); i++) {
                productIds.add(pIds.optString(i));
              }
            }
          } else if (json.has("productId")) {
            productIds.add(json.optString("productId"));
          }
          for (String id : productIds) {
            purchasedProducts.put(id, id);
            HashMap<String, String> knownProducts = new HashMap<>();
            knownProducts.put("purchase.com.lorrivel", "purchase.com.lorrivel");
            if (knownProducts.containsKey(id)) {
              purchased = true;
            }
          }
          // The _notify_purchased flag defaults to true and is written false after the toast, so
          // the thanks toast appears only once across calls.
          if (purchased && new DbHelperImpl(activity).getBoolean("_notify_purchased", true)) {
            new DbHelperImpl(activity).putValue(false, "_notify_purchased");
            MessageDialog.showToast(activity, StoragePaths.getLocalizedString(R.string.thanks_for_buying), false);
          }
        }
      }
    }
    // Runs even for a null list, so ads are updated after every call.
    activity.runOnUiThread(this::showAds);
  }

  public void showAds() {
    // Ads stay on while nothing is purchased, or when the _show_ad flag (default false) is set.
    if (!BillingHelper.manager.purchased || new DbHelperImpl(activity).getBoolean("_show_ad", false)) {
      Activity adActivity = adViews.activity;
      ArrayList adList = adViews.views;
      // An empty view list means no ad views exist yet; otherwise each existing view gets d()
      // instead of being rebuilt.
      if (adList.isEmpty()) {
        NetworkInfo activeNetworkInfo;
        try {
          activeNetworkInfo = ((ConnectivityManager) adActivity.getSystemService("connectivity"))
                  .getActiveNetworkInfo();
        } catch (Exception e) {
          androidx.core.app.ActivityCompat.requestPermissions(adActivity, new String[] {"android.permission.ACCESS_NETWORK_STATE"}, 0);
          activeNetworkInfo = null;
        }
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
          app.adinit.AdContent status = AdBannerHolder.sharedAd;
          if (status == null || status.getResponseIds().isEmpty()) {
            MobileAds.a(adActivity, new SharedAdSetter());
          }
          // Each holder group is emptied and given one new 320 by 100 ad view. The view is also
          // kept in adList, so later calls take the resume path.
          for (ViewGroup group : (ArrayList<ViewGroup>) adViews.groups) {
            w7.i_2 adView = new w7.g_2(adActivity);
            adList.add(adView);
            adView.setAdSize(new w7.f_2(320, 100));
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            group.removeAllViews();
            group.addView(adView);
            ViewUtils.setVisibility(View.VISIBLE, group);
            app.adrequest.AdRequest.Builder builder = new app.adrequest.AdRequest.Builder();
            adView.b(new app.adrequest.AdRequest(builder));
          }
          adViews.loadAd();
        }
      } else {
        for (w7.g_2 ad : (ArrayList<w7.g_2>) adList) {
          ad.d();
        }
      }
    } else {
      // Each view gets a() and the list is cleared, so turning ads back on later builds fresh
      // views; the groups and the container are hidden.
      for (w7.g_2 ad : (ArrayList<w7.g_2>) adViews.views) {
        ad.a();
      }
      adViews.views.clear();
      ViewUtils.setVisibility(View.GONE, (View[]) adViews.groups.toArray(new View[0]));
      ViewUtils.setVisibility(ViewGroup.GONE, adViews.container);
    }
  }

  public static class BaseBilling {}

  public interface BillingListener {}

  /**
   * A successful submit returns early without touching purchases. Otherwise control falls through
   * to handlePurchases with an empty list, so showAds still runs.
   */
  public void queryPurchases() {
    CompletionCallback listener = new CompletionCallback(this);
    if (!billingClient.isReady()) {
      BillingResult result = BillingResponse.QUERY_NOT_READY;
    } else if (TextUtils.isEmpty("inapp")) {
      BillingLog.warn("BillingClient", "Please provide a valid product type.");
      BillingResult result = BillingResponse.QUERY_NOT_READY;
    } else {
      QueryHistoryTask callable = new QueryHistoryTask(billingClient, listener);
      if (billingClient.submit(callable, 30000L, new EventRunnable(0, listener),
                                      billingClient.getExecutor()) !=
          null) {
        return;
      }
      billingClient.getErrorResult();
    }
    RegularProductList emptyType = ProductList.EMPTY;
    List purchases = BillingRules.EMPTY;
    handlePurchases(purchases);
  }

  @Override
  public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
    String event;
    event = result.debugMessage;
    // Only response code 0 with a non-null list is handled; any other result leaves purchases and
    // ads unchanged.
    if (result.responseCode == 0) {
      if (list != null) {
        handlePurchases(list);
      }
    }
  }
}
