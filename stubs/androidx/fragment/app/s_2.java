package androidx.fragment.app;

/*
 * Stand-in for the ad library's full-screen content callback (named s_2 in the app's code; the
 * ad service is not available here). t: the ad was shown; u: an impression was recorded; v: the
 * ad was dismissed. PlaceholderFragment extends it.
 */
public abstract class s_2 {
    public abstract void t();

    public abstract void u();

    public abstract void v();
}
