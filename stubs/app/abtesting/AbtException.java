package app.abtesting;

/*
 * Stand-in for Firebase A/B Testing's exception (AbtException in firebase-abt), see AbTesting.
 */
public final class AbtException extends Exception {
    public AbtException(String message) {
        super(message);
    }
}
