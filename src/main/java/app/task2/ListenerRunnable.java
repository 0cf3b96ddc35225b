/*
 * Runs one deferred action, chosen by kind, against the stored target, casting target to the type
 * each case needs. Kind 1 calls refresh on a RefreshTarget, and kind 3 hands a new s21(3) to l.
 * Kinds outside 0 to 4, negatives included, take the default branch, which builds request
 * parameters with vm1.d(6, null, null) and passes them to d.g. A mismatched target type throws
 * ClassCastException at run time.
 */
package app.task2;

import app.billing.BillingCodes;

import com.google.android.gms.internal.ads.ck1;
import com.google.android.gms.internal.ads.o02;
import com.google.android.gms.internal.ads.ry;
import com.google.android.gms.internal.ads.s21;
import com.google.android.gms.internal.ads.tz0;
import com.google.android.gms.internal.ads.vm1;

import adclient.AdRequestParams;

import adutil.RefreshTarget;

import app.billing2.BillingActivity;

import java.util.Objects;

public final class ListenerRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BillingCodes callback = (BillingCodes) this.target;
                BillingResult r = BillingResponse.DISCONNECTED;
                callback.getClass();
                Objects.toString(r);
                int i = BillingActivity.STATUS_OK;
                return;
            case 1:
                ((RefreshTarget) this.target).refresh();
                return;
            case 2:
                ((ry) this.target).d();
                return;
            case 3:
                ((o02) this.target).l(new s21(3));
                return;
            case 4:
                ((tz0) this.target).a();
                return;
            default:
                ck1 ck1 = (ck1) this.target;
                AdRequestParams a2 = vm1.d(6, null, null);
                ck1.d.g(a2);
                return;
        }
    }

    public ListenerRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
