package messaging;

import android.os.Bundle;

/*
 * Stand-in for a cloud-messaging internal (the served play-services-cloud-messaging library keeps its own one package-private) that only the branches merged into the app.task2 runnables use; nothing in the app creates one.
 * One request to the messaging service: its id, message code (what), data and whether it
 * expects no reply.
 */
public final class MessengerRequest {
    public final int id;
    public final int what;
    public final Bundle data;
    public final boolean oneWay;

    public MessengerRequest(int id, int what, Bundle data, boolean oneWay) {
        this.id = id;
        this.what = what;
        this.data = data;
        this.oneWay = oneWay;
    }

    public boolean isOneWay() {
        return oneWay;
    }

    @Override
    public String toString() {
        return "Request { what=" + what + " id=" + id + " oneWay=" + oneWay + "}";
    }
}
