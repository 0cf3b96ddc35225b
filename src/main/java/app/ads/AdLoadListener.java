/*
 * AdListener that stores each received ad in one AdSession, which AdBannerHolder.loadAd checks
 * before calling MobileAds.a again.
 */
package app.ads;

import app.adinit.AdContent;
import app.adinit.AdListener;

public final class AdLoadListener implements AdListener {
    public final AdSession session;

    public AdLoadListener(AdSession session) {
        this.session = session;
    }

    @Override
    public final void setAd(AdContent ad) {
        this.session.ad = ad;
    }
}
