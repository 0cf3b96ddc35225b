/*
 * Full-screen callback whose three hooks are empty, so those events are ignored.
 */
package app.ads;

import androidx.fragment.app.s_2;

public final class PlaceholderFragment extends s_2 {
    @Override
    public final void v() {
    }

    @Override
    public final void t() {
    }

    @Override
    public final void u() {
    }
}
