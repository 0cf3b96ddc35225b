package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/*
 * Stand-in for an internal type of the Google Mobile Ads SDK (obfuscated name, no public API; the
 * SDK is an ad service and is not rebuilt here): the clearcut logger that the ad-library half of
 * app.files.TimedCache gets as a task result. Only the members TimedCache uses are declared.
 */
public class zs1 {
    /** The remote log-event builder. */
    public final LogEvent a;
    /** Whether logging is enabled. */
    public final boolean b;

    public zs1(LogEvent a, boolean b) {
        this.a = a;
        this.b = b;
    }

    /**
     * The builder calls TimedCache makes, in order: payload, event code, hour, log, end.
     */
    public interface LogEvent {
        void p0(byte[] payload) throws RemoteException;

        void a0(int code) throws RemoteException;

        void u(int hour) throws RemoteException;

        void W() throws RemoteException;

        void e() throws RemoteException;
    }
}
