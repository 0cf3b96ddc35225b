package app.lockerrors;

/*
 * Stand-in for a library's lock-timeout error (a library internal merged into BillingCodes,
 * whose lock callback throws it; nothing in the app takes a lock through it). Not a published
 * library here, so it is written from that one caller.
 */
public final class LockTimeoutException extends RuntimeException {
    public LockTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
