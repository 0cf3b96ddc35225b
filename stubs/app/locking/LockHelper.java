package app.locking;

/*
 * Stand-in for a library's lock helper (a library internal merged into BillingCodes, which
 * implements its callback; nothing in the app takes a lock through it). Only the callback type
 * its one caller names is written.
 */
public final class LockHelper {
    /** Called with the failure when acquiring the lock timed out. */
    public interface Callback {
        Object apply(Object failure);
    }
}
