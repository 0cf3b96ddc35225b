package app.adrequest;

/*
 * Stand-in for the ad library's AdRequest and its Builder (the ad service is not available
 * here). The app adds nothing to a request; it only carries the builder it was made from.
 */
public final class AdRequest {
    public final Builder builder;

    public AdRequest(Builder builder) {
        this.builder = builder;
    }

    public static final class Builder {
    }
}
