/*
 * Final subclass with no behaviour of its own; its constructor arguments are unused.
 */
package ads.mediation;

public final class ZoomBackCallback extends androidx.activity.n {
    public ZoomBackCallback(boolean flag, int first, int second) {}
}
