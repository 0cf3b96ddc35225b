/*
 * Loads one ad into a container view for an activity. loadAd sets the container's visibility and
 * calls MobileAds.a with an AdLoadListener when the session holds no ad with response ids. It then
 * requests an ad, and its AdViewCallback fills and shows the container once the ad loads.
 * AdSession carries the activity and the received ad between this holder and its callbacks.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import app.adinit.AdContent;
import app.adload.AdInstance;
import app.adrequest.AdRequest;
import app.billing2.BillingActivity;
import app.dialog3.RequestConfigurer;
import app.media2.ViewUtils;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;

public final class AdBannerHolder {
    /**
     * Written by SharedAdSetter; because it is static, one value is shared by every holder.
     */
    public static AdContent sharedAd;
    public final Activity activity;
    public final ViewGroup container;
    public final AdSession session;
    public final ArrayList<ViewGroup> groups = new ArrayList<ViewGroup>();
    public final ArrayList<w7.g_2> views = new ArrayList<w7.g_2>();

    public AdBannerHolder(Activity activity, ViewGroup adContainer, ViewGroup... modalContainers) {
        this.activity = activity;
        this.container = adContainer;
        this.groups.addAll(Arrays.asList(modalContainers));
        this.session = new AdSession(activity);
    }

    public final void loadAd() {
        ViewGroup container = this.container;
        // Without a container, nothing is changed or requested.
        if(container != null) {
            ViewUtils.setVisibility(8, container);


            // AdViewCallback casts this configurer's target back to an AdBannerHolder to reach the
            // container and activity.
            RequestConfigurer listener = new RequestConfigurer(this);
            AdSession session = this.session;
            AdContent savedAd = session.ad;
            Activity activity = session.activity;

            // Skipped once an AdLoadListener has stored an ad with response ids; until then, every
            // call repeats MobileAds.a.
            if(savedAd == null
                    || savedAd.getResponseIds().isEmpty()) {
                AdLoadListener initCallback = new AdLoadListener(session);
                MobileAds.a(activity, initCallback);
            }

            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            AdRequest request = new AdRequest(requestBuilder);
            int status = BillingActivity.STATUS_OK;

            String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
            AdInstance.load(activity, adUnitId, request, new AdViewCallback(session, listener));
        }
    }
}
