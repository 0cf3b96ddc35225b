package messaging;

import android.os.Messenger;

/*
 * Stand-in for a cloud-messaging internal (the served play-services-cloud-messaging library keeps its own one package-private) that only the branches merged into the app.task2 runnables use; nothing in the app creates one.
 * The fallback reference to the service's messenger.
 */
public final class MessengerRef {
    public final Messenger messenger;

    public MessengerRef(Messenger messenger) {
        this.messenger = messenger;
    }
}
