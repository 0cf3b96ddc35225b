package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.FutureCallback;

/*
 * Stand-in for a result callback of the Google Mobile Ads SDK (obfuscated name; the SDK is an ad
 * service and is not rebuilt here). Its one caller, app.xml.XmlUtils.notifyWithString, builds it
 * from a kind and the name of the task whose future it watches (for example "persistFlags") and
 * hands it to t42.J. The SDK's own handling is not available: here a successful result needs no
 * further step, and a failure is written to the ad log under the task's name.
 */
public final class v90 implements FutureCallback<Object> {

    public final int kind;
    public final String name;

    public v90(int kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable error) {
        j90.e("Task " + name + " failed.", error);
    }
}
