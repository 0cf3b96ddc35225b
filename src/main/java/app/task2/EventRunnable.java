/*
 * Runs one of several unrelated deferred actions, chosen by kind, against the stored target, and
 * each case casts target to the type it needs. Kinds 0 through 9 each select a case, and every
 * other value falls to the default branch. The billing case hands BillingRules.EMPTY to the
 * manager's handlePurchases, so that call always receives an empty rule set from this path.
 */
package app.task2;

import android.os.Binder;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.cy;
import com.google.android.gms.internal.ads.e51;
import com.google.android.gms.internal.ads.f90;
import com.google.android.gms.internal.ads.fr2;
import com.google.android.gms.internal.ads.j90;
import com.google.android.gms.internal.ads.mz0;
import com.google.android.gms.internal.ads.oa0;
import com.google.android.gms.internal.ads.or2;
import com.google.android.gms.internal.ads.pj1;
import com.google.android.gms.internal.ads.qa0;
import com.google.android.gms.internal.ads.rm0;
import com.google.android.gms.internal.ads.ry;
import com.google.android.gms.internal.ads.sp2;
import com.google.android.gms.internal.ads.td0;
import com.google.android.gms.internal.ads.tt2;
import com.google.android.gms.internal.ads.tx;

import adclient.AdsSdk;
import adclient.CompletionHolder;

import app.billingutil.BillingRules;
import app.billingutil.ProductList;
import app.billingutil.RegularProductList;

import app.billingcallback.CompletionCallback;

import app.billing.BillingManager;

import java.util.Collections;

public final class EventRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CompletionCallback callback = (CompletionCallback) this.target;
                BillingResult r = BillingResponse.OK;
                RegularProductList productList = ProductList.EMPTY;
                BillingRules billingRules = BillingRules.EMPTY;
                // callback.manager must be a BillingManager, or the cast throws before
                // handlePurchases runs.
                BillingManager v = (BillingManager) callback.manager;
                v.handlePurchases(billingRules);
                return;
            }
            case 1:
                cy cyVar = ((CompletionHolder) this.target).listener;
                // A null listener means nothing is notified. A RemoteException is logged and the
                // event is dropped.
                if (cyVar != null) {
                    try {
                        cyVar.g2(Collections.emptyList());
                        return;
                    } catch (RemoteException e) {
                        j90.h("Could not notify onComplete event.", e);
                        return;
                    }
                } else {
                    return;
                }
            case 2: {
                tx txVar = (tx) this.target;
                if (txVar.a != null) {
                    txVar.a.n();
                    // flushPendingCommands sends binder commands queued on this thread right after
                    // n, so they do not wait for this thread's later binder use.
                    Binder.flushPendingCommands();
                    return;
                }
                return;
            }
            case 3:
                ((ry) this.target).d();
                return;
            case 4:
                qa0 yaVar = (qa0) this.target;
                String[] args = new String[0];
                int i2 = qa0.G;
                yaVar.c("surfaceDestroyed", args);
                return;
            case 5:
                ((td0) this.target).destroy();
                return;
            case 6:
                ((rm0) this.target).d = false;
                return;
            case 7:
                ((e51) this.target).c();
                return;
            case 8:
                ((mz0) this.target).getClass();
                return;
            case 9:
                pj1 pj1 = (pj1) this.target;
                f90 util = AdsSdk.instance.clientUtil;
                // On the main thread F4(5) runs at once. On any other thread, including one with
                // no Looper where myLooper is null, the work is wrapped in oa0 with kind 5 and
                // given to the executor from n_2.a().
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    pj1.F4(5);
                    return;
                } else {
                    pj1.n_2.a().execute(new oa0(5, pj1));
                    return;
                }
            default:
                fr2 fr2 = (fr2) (tt2) this.target;
                // Each entry in B gets m(true), and its A and f are cleared only when A was set.
                // Afterwards u's b and c are cleared whatever their state.
                for (or2 or2 : fr2.B) {
                    or2.m(true);
                    if (or2.A != null) {
                        or2.A = null;
                        or2.f = null;
                    }
                }
                sp2 sp2 = (sp2) fr2.u;
                if (sp2.b != null) {
                    sp2.b = null;
                }
                sp2.c = null;
                return;
        }
    }

    public EventRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
