/*
 * Constructor accepts a flag and two integers but stores and uses none of them.
 */
package ads.mediation;

public final class ScaleBackCallback extends androidx.activity.n {
    public ScaleBackCallback(boolean flag, int first, int second) {}
}
