package app.adrequest;

/*
 * Stand-in for the ad library's load error (the ad service is not available here): the error
 * code and message of an ad that failed to load.
 */
public final class LoadError {
    public final int code;
    public final String message;

    public LoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Code: " + code + ", Message: " + message;
    }
}
