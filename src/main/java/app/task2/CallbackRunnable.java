/*
 * Runs one of several unrelated deferred actions against the stored target, picked by the kind
 * given to the constructor. Each case casts target to its own type, so a kind paired with a target
 * of another type throws ClassCastException when run. Kinds 0 through 8 each select one case, and
 * any other value, negatives included, takes the default branch. The in-app preview case is the
 * longest: it fetches link status, stores it in the shared PreviewHelper and shows a matching
 * message.
 */
package app.task2;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.b40;
import com.google.android.gms.internal.ads.bj0;
import com.google.android.gms.internal.ads.cq;
import com.google.android.gms.internal.ads.gq;
import com.google.android.gms.internal.ads.he0;
import com.google.android.gms.internal.ads.j90;
import com.google.android.gms.internal.ads.la0;
import com.google.android.gms.internal.ads.nq;
import com.google.android.gms.internal.ads.o50;
import com.google.android.gms.internal.ads.qa0;
import com.google.android.gms.internal.ads.sj1;
import com.google.android.gms.internal.ads.u31;
import com.google.android.gms.internal.ads.vm1;
import com.google.android.gms.internal.ads.z6_2;
import com.google.android.gms.internal.ads.zq;

import adclient.AdController;
import adclient.AdRequestParams;
import adclient.AdViewCore;
import adclient.SettingsHolder;
import adcore.AppGlobals;
import adutil.DebugLog;
import adutil.PreviewHelper;
import adutil.PreviewTask;
import adview.AdViewBase;
import adview.ExecutorTask;
import app.dialog3.ResultHandler;
import messaging.MessengerIpcClient;
import app.xml.XmlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ResultHandler) this.target).launchPurchase(BillingResponse.DISCONNECTED, null);
                return;
            case 1:
                PreviewTask previewTask = (PreviewTask) this.target;
                AppGlobals g = AppGlobals.instance;
                PreviewHelper v = g.previewHelper;
                Context context = previewTask.context;
                String packageName = previewTask.packageName;
                String str = previewTask.token;
                gq flag = nq.N3;
                SettingsHolder x = SettingsHolder.instance;
                // The link URI is built from the string held under flag N3 plus the package name
                // and token, and the token is passed again beside the URI to the fetch.
                String response = PreviewHelper.fetchResponse(context,
                        v.buildLinkUri(context, (String) x.flags.get(flag), packageName, str).toString(), str);
                boolean z = false;
                // A null or empty response leaves z false, which leads to the system-error message
                // below.
                if (!TextUtils.isEmpty(response)) {
                    String trim = response.trim();
                    try {
                        JSONObject jSONObject = new JSONObject(trim);
                        // optString gives "" for a missing key, so a reply without gct or status
                        // still counts as success here, with empty values.
                        String optString = jSONObject.optString("gct");
                        v.status = jSONObject.optString("status");
                        cq flag2 = nq.C7;
                        if ((Boolean) x.flags.get(flag2)) {
                            // Statuses "0" and "2" both count as linked. For example, status "2"
                            // sets the preview id to the package name, while "1" clears it to "".
                            // This runs only when flag C7 is on.
                            boolean linked = "0".equals(v.status) || "2".equals(v.status);
                            v.setLinked(linked);
                            g.globalState.settings().setPreviewId(linked ? packageName : "");
                        }
                        // gct is written while holding v.lock, so the write is ordered with other
                        // code that takes the same lock.
                        synchronized (v.lock) {
                            v.gct = optString;
                        }
                        z = true;
                    } catch (JSONException e) {
                        // Malformed JSON leaves z false, so the failure message is shown whatever
                        // status held before.
                        j90.h("Fail to get in app preview response json.", e);
                    }
                } else {
                    j90.b("Not linked for in app preview.");
                }
                // A parsed status other than "0", "1" or "2" shows nothing, and "1" starts device
                // linking instead of showing a message.
                if (!z) {
                    PreviewHelper.showMessage(context, "In-app preview failed to load because of a system error. Please try again later.", true, true);
                } else if ("2".equals(v.status)) {
                    j90.b("Creative is not pushed for this device.");
                    PreviewHelper.showMessage(context, "There was no creative pushed from DFP to the device.", false, false);
                } else if ("1".equals(v.status)) {
                    j90.b("The app is not linked for creative preview.");
                    v.linkDevice(context, packageName, str);
                } else if ("0".equals(v.status)) {
                    j90.b("Device is linked for in app preview.");
                    PreviewHelper.showMessage(context, "The device is successfully linked for creative preview.", false, true);
                }
                return;
            case 2:
                AdViewBase adViewBase = (AdViewBase) this.target;
                try {
                    AdViewCore adViewCore = adViewBase.core;
                    // A null core throws NullPointerException, which neither catch below handles.
                    // A null controller simply skips the pause.
                    Objects.requireNonNull(adViewCore);
                    try {
                        AdController adController = adViewCore.controller;
                        if (adController != null) {
                            adController.pause();
                        }
                    } catch (RemoteException e2) {
                        j90.i("#007 Could not call remote method.", e2);
                    }
                    return;
                } catch (IllegalStateException e3) {
                    // An IllegalStateException is passed to b40 with the label "BaseAdView.pause"
                    // rather than rethrown.
                    b40.a(adViewBase.getContext()).n("BaseAdView.pause", e3);
                    return;
                }
            case 3: {
                MessengerIpcClient client = (MessengerIpcClient) this.target;
                // State is tested and failed under the client's lock, so only a client still in
                // state 1 gets the binding timeout. Any other state ignores it.
                synchronized (client) {
                    if (client.state == 1) {
                        client.fail("Timed out while binding", 1);
                    }
                }
                return;
            }
            case 4:
                qa0 yaVar = (qa0) ((la0) this.target);
                if ((!yaVar.u || yaVar.D.getParent() == null) ? false : true) {
                    yaVar.o.removeView(yaVar.D);
                }
                if (yaVar.t != null && yaVar.C != null) {
                    AppGlobals g2 = AppGlobals.instance;
                    g2.clock.getClass();
                    // elapsedRealtime is monotonic, so wall-clock changes do not skew the measured
                    // duration of getBitmap.
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (yaVar.t.getBitmap(yaVar.C) != null) {
                        yaVar.E = true;
                    }
                    g2.clock.getClass();
                    long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
                    if (DebugLog.isVerbose()) {
                        StringBuilder sb = new StringBuilder(52);
                        sb.append("Spinner frame grab took ");
                        sb.append(elapsedRealtime2);
                        sb.append("ms");
                        DebugLog.verbose(sb.toString());
                    }
                    // When the grab takes longer than s milliseconds (for example 40 against 25),
                    // x is cleared and C is nulled. The next run of this case then skips the grab
                    // because C is null. q, when present, receives "spinner_jank" with "40".
                    if (elapsedRealtime2 > yaVar.s) {
                        j90.g("Spinner frame grab crossed jank threshold! Suspending spinner.");
                        yaVar.x = false;
                        yaVar.C = null;
                        zq zqVar = yaVar.q;
                        if (zqVar != null) {
                            zqVar.b("spinner_jank", Long.toString(elapsedRealtime2));
                        }
                    }
                    return;
                }
                return;
            case 5:
                he0.O((he0) this.target);
                return;
            case 6:
                bj0 bj0 = (bj0) this.target;
                Objects.requireNonNull(bj0);
                // The target is wrapped in an ExecutorTask of kind 3 and handed to the executor in
                // o instead of running on this thread.
                ExecutorTask task = new ExecutorTask(3, bj0);
                bj0.o.execute(task);
                return;
            case 7:
                ((u31) this.target).b();
                return;
            case 8:
                XmlUtils.notifyWithString(((o50) ((z6_2) this.target).o).b(), "persistFlags");
                return;
            default:
                sj1 sj1 = (sj1) this.target;
                AdRequestParams a = vm1.d(6, null, null);
                sj1.d.g(a);
                return;
        }
    }

    public CallbackRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
