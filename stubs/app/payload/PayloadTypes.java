package app.payload;

/*
 * Stand-in for a library's payload type codes (a library internal that R8 merged into the app's
 * DelayedAction, whose merged branch reads the default type). Only that constant is written.
 */
public final class PayloadTypes {
    /** The type of a payload sent without one of its own. */
    public static final int DEFAULT_TYPE = 0;

    private PayloadTypes() {
    }
}
