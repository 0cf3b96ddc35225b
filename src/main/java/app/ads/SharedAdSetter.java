/*
 * AdListener that publishes each received ad to the static AdBannerHolder.sharedAd.
 */
package app.ads;

import app.adinit.AdContent;
import app.adinit.AdListener;

public final class SharedAdSetter implements AdListener {
    @Override
    public final void setAd(AdContent ad) {
        AdBannerHolder.sharedAd = ad;
    }
}
