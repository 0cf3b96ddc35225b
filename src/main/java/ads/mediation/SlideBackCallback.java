/*
 * Behaviour-free final subclass; every constructor argument is ignored.
 */
package ads.mediation;

public final class SlideBackCallback extends androidx.activity.n {
    public SlideBackCallback(boolean flag, int first, int second) {}
}
