package w7;

import android.content.Context;

/*
 * Stand-in for the ad library's banner AdView (named w7.g_2 in the app's code; the ad service is
 * not available here). See i_2.
 */
public final class g_2 extends i_2 {
    public g_2(Context context) {
        super(context);
    }
}
