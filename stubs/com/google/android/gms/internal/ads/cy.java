package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import java.util.List;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * g2: a remote completion call with its results.
 */
public interface cy {
    void g2(List results) throws RemoteException;
}
