package app.task2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.billingutil.BillingLog;

/*
 * Stand-in for the Play Billing client (the billing library's client implementation). Play
 * billing is a billing service and is not rebuilt here. This client keeps the connection state
 * that the app's own connection code (BillingActivity.startBillingConnection) reads and writes;
 * its tasks (s_2, QueryHistoryTask, QueryPurchasesTask, QuerySkuDetailsTask, x_2,
 * ProxyBillingActivity) ask the bound store service and hand its answers on. The stand-in never
 * makes a Purchase: only a test's own call (onPurchasesUpdated on the app's listener) may hand
 * the app a purchase.
 */
public final class BillingClient {
    /** What this stand-in reports as its library version in bind intents and request bundles. */
    public static final String VERSION = "stand-in";

    /**
     * The calls made on the store's billing service (the library's IInAppBillingService). Its
     * binder is found under DESCRIPTOR; service is null until a setup has bound one.
     */
    public interface Service extends IInterface {
        String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

        Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;

        Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

        Bundle acknowledgePurchase(String packageName, String purchaseToken, Bundle extras) throws RemoteException;

        Bundle consumePurchase(String packageName, String sku, String type) throws RemoteException;

        Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, Bundle extras) throws RemoteException;
    }

    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public final String libraryVersion = VERSION;
    /** Registers the purchases-updated receiver. */
    public final y d;
    public final Context context;
    /** The service connection of the current setup, or null. */
    public s_2 g;
    public Service service;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PurchasesUpdatedListener listener;
    public final boolean pendingPurchasesEnabled;
    public final boolean alternativeBillingEnabled = false;
    // Feature flags, set by the setup (s_2) from what the bound service supports.
    public boolean acknowledgeSupported;
    public boolean subscriptionsSupported;
    public boolean extraParamsSupported;
    public boolean multiItemSupported;
    public boolean productDetailsSupported;
    public boolean offerTokenSupported;
    public boolean apiVersion9Supported;
    public boolean apiVersion15Supported;
    private ExecutorService executor;

    public BillingClient(boolean pendingPurchasesEnabled, Context context, PurchasesUpdatedListener listener) {
        this.pendingPurchasesEnabled = pendingPurchasesEnabled;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        this.d = new y(this.context, listener);
    }

    /** Ready only while connected to a bound service. */
    public boolean isReady() {
        return a == 2 && service != null && g != null;
    }

    /**
     * Runs task on a background thread. If it has not finished after timeoutMillis, it is
     * cancelled and onTimeout (when given) runs on timeoutHandler. Returns null when the task
     * could not be started.
     */
    public Future submit(Callable task, long timeoutMillis, Runnable onTimeout, Handler timeoutHandler) {
        try {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            final Future future = executor.submit(task);
            timeoutHandler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    BillingLog.warn("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, timeoutMillis);
            return future;
        } catch (Exception e) {
            BillingLog.warnWithError("BillingClient", "Async task throws exception!", e);
            return null;
        }
    }

    /** The handler on which timeouts of submitted tasks are reported. */
    public Handler getExecutor() {
        return handler;
    }

    /** The result to report when submit could not start a task. */
    public BillingResult getErrorResult() {
        return a == 0 || a == 3 ? BillingResponse.SERVICE_DISCONNECTED : BillingResponse.ERROR;
    }
}
