package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * D: a remote call with an event code.
 */
public interface p60 {
    void D(int event) throws RemoteException;
}
