/*
 * Final subclass whose constructor ignores all three arguments and adds no behaviour.
 */
package ads.mediation;

public final class FadeBackCallback extends androidx.activity.n {
    public FadeBackCallback(boolean flag, int first, int second) {}
}
