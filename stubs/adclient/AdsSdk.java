package adclient;

import com.google.android.gms.internal.ads.f90;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * The ad library's globals: instance, with its client utility (clientUtil, none set here).
 */
public final class AdsSdk {
    public static final AdsSdk instance = new AdsSdk();

    public f90 clientUtil;
}
