package common;

import android.os.Messenger;

import messaging.MessengerRef;

/*
 * Stand-in for a cloud-messaging internal (the served play-services-cloud-messaging library keeps its own one package-private) that only the branches merged into the app.task2 runnables use; nothing in the app creates one.
 * The service's messenger, either direct (messenger) or through ref.
 */
public final class ConnectionHolder {
    public final Messenger messenger;
    public final MessengerRef ref;

    public ConnectionHolder(Messenger messenger, MessengerRef ref) {
        this.messenger = messenger;
        this.ref = ref;
    }
}
