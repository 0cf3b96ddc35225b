/*
 * Runs one deferred action, chosen by kind, against the stored target, casting target to each
 * case's type. Kind 2 drains a MessengerIpcClient's request queue. Under the client lock it moves
 * each request into the pending map and schedules its timeout. It then sends the request outside
 * the lock over whichever messenger the connection holds. The default branch force-releases a
 * WakeLockState that is still held when this runs.
 */
package app.task2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.ads.j90;
import com.google.android.gms.internal.ads.p60;
import com.google.android.gms.internal.ads.s31;

import app.billing.BillingCodes;
import common.ConnectionHolder;
import messaging.MessengerIpcClient;
import messaging.MessengerRef;
import messaging.MessengerRequest;
import messaging.RequestTimeout;
import wakelock.WakeLockState;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WakeLockRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BillingCodes codes = (BillingCodes) this.target;
                BillingResult result = BillingResponse.OK;
                codes.getClass();
                return;
            }
            case 1:
                p60 p60 = (p60) this.target;
                // A null target is skipped, and a RemoteException from D(1) is logged, not
                // rethrown.
                if (p60 != null) {
                    try {
                        p60.D(1);
                        return;
                    } catch (RemoteException e) {
                        j90.i("#007 Could not call remote method.", e);
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                MessengerIpcClient messengerIpcClient = (MessengerIpcClient) this.target;
                // Sends queued requests one by one while the client stays connected
                while (true) {
                    MessengerRequest poll;
                    synchronized (messengerIpcClient) {
                        // State is re-read on every pass, so the loop stops as soon as fail or
                        // anything else moves the client out of state 2.
                        if (messengerIpcClient.state != 2) {
                            return;
                        }
                        if (messengerIpcClient.queue.isEmpty()) {
                            messengerIpcClient.stop();
                            return;
                        }
                        poll = (MessengerRequest) messengerIpcClient.queue.poll();
                        // The request is put in pending under its id before it is sent, and a
                        // RequestTimeout for it is scheduled 30 seconds out. The same id goes out
                        // in arg1 below.
                        messengerIpcClient.pending.put(poll.id, poll);
                        ScheduledExecutorService scheduledExecutorService = messengerIpcClient.environment.scheduler;
                        scheduledExecutorService.schedule(new RequestTimeout(messengerIpcClient, 0, poll), 30, TimeUnit.SECONDS);
                    }
                    // Level 3 is Log.DEBUG, so the send is logged only when debug logging is
                    // enabled for this tag.
                    if (Log.isLoggable("MessengerIpcClient", 3)) {
                        String valueOf3 = String.valueOf(poll);
                        StringBuilder sb = new StringBuilder(valueOf3.length() + 8);
                        sb.append("Sending ");
                        sb.append(valueOf3);
                        Log.d("MessengerIpcClient", sb.toString());
                    }
                    Context context = messengerIpcClient.environment.context;
                    Messenger messenger = messengerIpcClient.replyTo;
                    Message obtain = Message.obtain();
                    obtain.what = poll.what;
                    obtain.arg1 = poll.id;
                    obtain.replyTo = messenger;
                    Bundle bundle = new Bundle();
                    // The bundle wraps the request data together with its one-way flag and this
                    // app's package name.
                    bundle.putBoolean("oneWay", poll.isOneWay());
                    bundle.putString("pkg", context.getPackageName());
                    bundle.putBundle("data", poll.data);
                    obtain.setData(bundle);
                    try {
                        ConnectionHolder connectionHolder = messengerIpcClient.connection;
                        Messenger messenger2 = (Messenger) connectionHolder.messenger;
                        // connection.messenger is preferred, and the ref's messenger is used only
                        // when the first is null. With both null, the IllegalStateException is not
                        // caught here and leaves run.
                        if (messenger2 != null) {
                            messenger2.send(obtain);
                        } else {
                            MessengerRef messengerRef = (MessengerRef) connectionHolder.ref;
                            if (messengerRef != null) {
                                Messenger messenger3 = messengerRef.messenger;
                                Objects.requireNonNull(messenger3);
                                messenger3.send(obtain);
                            } else {
                                throw new IllegalStateException("Both messengers are null");
                            }
                        }
                    } catch (RemoteException e2) {
                        // A RemoteException fails the client with code 2, and the loop goes on to
                        // the state check.
                        messengerIpcClient.fail(e2.getMessage(), 2);
                    }
                }
            case 3:
                ((s31) this.target).b();
                return;
            default:
                WakeLockState wakeLockState = (WakeLockState) this.target;
                synchronized (wakeLockState.lock) {
                    // All of this runs under the wake lock's own lock, so no other holder of that
                    // lock acts between the isHeld test and the release.
                    if (wakeLockState.isHeld()) {
                        String valueOf = String.valueOf(wakeLockState.tag);
                        Log.e("WakeLock", valueOf.concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLockState.release();
                        // If the lock is still held after one release, refCount is forced to 1
                        // before reset.
                        if (wakeLockState.isHeld()) {
                            wakeLockState.refCount = 1;
                            wakeLockState.reset();
                        }
                    }
                }
                return;
        }
    }

    public WakeLockRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
