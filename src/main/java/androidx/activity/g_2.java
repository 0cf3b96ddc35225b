package androidx.activity;

import app.billing.BillingHelper;

/**
 * Delayed start-up work of the main screen (the app's own code, kept under the name its caller
 * uses). Kind 2, posted by MainActivity.onCreate 5 s after it started the billing connection:
 * the ad banners are shown, or hidden when the purchase is known by then. The purchase query
 * shows them too once it answers; this covers a billing service that never answers.
 */
public final class g_2 implements Runnable {
    public final int kind;
    public final Object target;

    public g_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        BillingHelper.manager.showAds();
    }
}
