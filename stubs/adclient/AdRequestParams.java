package adclient;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * An ad error: its code, detail and cause.
 */
public final class AdRequestParams {
    public final int code;
    public final Object detail;
    public final Object cause;

    public AdRequestParams(int code, Object detail, Object cause) {
        this.code = code;
        this.detail = detail;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "Ad error " + code + (detail != null ? ": " + detail : "");
    }
}
