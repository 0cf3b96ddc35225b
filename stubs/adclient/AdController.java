package adclient;

import android.os.RemoteException;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * The remote side of a banner view; pause: pauses it.
 */
public interface AdController {
    void pause() throws RemoteException;
}
