/*
 * Final subclass adding no behaviour; the constructor discards its flag and both integers.
 */
package ads.mediation;

public final class RevealBackCallback extends androidx.activity.n {
    public RevealBackCallback(boolean flag, int first, int second) {}
}
