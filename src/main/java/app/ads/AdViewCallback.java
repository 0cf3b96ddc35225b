/*
 * Handles the result of the load started in AdBannerHolder.loadAd. On success it attaches an inert
 * full-screen callback and sends a key event to the activity. It then replaces the holder's
 * container content with an inflated view whose click action is bound to the loaded ad. On failure
 * the container stays as loadAd left it.
 */
package app.ads;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adload.AdInstance;
import app.adload.LoadCallback;
import app.adrequest.LoadError;
import app.dialog3.RequestConfigurer;
import app.explorer2.ActionClickListener;
import app.media2.ViewUtils;

import com.lorrivel.R;

public final class AdViewCallback extends LoadCallback {
    public final RequestConfigurer holder;
    public final AdSession session;

    public AdViewCallback(AdSession adSession, RequestConfigurer listener) {
        super();
        this.session = adSession;
        this.holder = listener;
    }

    @Override
    public final void onAdLoaded(Object adContent) {
        // A result of any other type fails here with ClassCastException.
        AdInstance loadedAd = (AdInstance) adContent;

        AdSession session = this.session;


        loadedAd.setFullScreenCallback(new PlaceholderFragment());
        // Dispatch a back key press to the activity.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, 4);
        Activity activity = session.activity;
        activity.dispatchKeyEvent(event);


        AdBannerHolder holderInternal = (AdBannerHolder) ((RequestConfigurer) this.holder).target;
        ViewGroup container = holderInternal.container;
        // Cleared first so that repeated loads replace the inflated view instead of stacking
        // copies.
        container.removeAllViews();

        // Inflated with a null parent, so the layout root's layout attributes are dropped and
        // addView gives it the container's default parameters.
        View view = LayoutInflater.from(holderInternal.activity)
                .inflate(R.layout.item_ads_gift, null);


        ViewUtils.setVisibility(View.VISIBLE, container);

        ActionClickListener onClick = new ActionClickListener(holderInternal, 2, loadedAd);
        ViewUtils.setOnClickAction(onClick, view, true);

        container.addView(view);
    }

    @Override
    public final void onAdFailed(LoadError error) {}
}
