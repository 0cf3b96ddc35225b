package app.dispatch;

import app.payload.Payload;

/*
 * Stand-in for a library's event dispatcher (a library internal that R8 merged into the app's
 * DelayedAction, whose merged branch sends a payload under a name; nothing in the app creates
 * that branch). Only the member that branch calls is written.
 */
public interface Dispatcher {
    /** Sends payload under name. */
    void send(String name, Payload payload);
}
