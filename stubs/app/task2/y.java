package app.task2;

import android.content.Context;

/*
 * Stand-in for the billing library's broadcast manager (named y in the app's code), part of the
 * Play Billing client stand-in (see BillingClient): it holds the context (n) on which the app
 * registers the purchases-updated receiver (o).
 */
public final class y {
    public final Context n;
    public final x_2 o;

    public y(Context context, PurchasesUpdatedListener listener) {
        this.n = context;
        this.o = new x_2(this, listener);
    }
}
