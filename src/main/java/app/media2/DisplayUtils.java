/*
 * Reads the screen metrics of an activity to decide which placeholder system-bar views to show.
 * Each method casts its Context to Activity. Each compares the usable size from getMetrics with
 * the full physical size from getRealMetrics; the difference is the space taken by the system
 * bars.
 */
package app.media2;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.lorrivel.R;

import java.util.Calendar;

public final class DisplayUtils {

    /**
     * Holds the WakeLock state of an activity.
     */
    public static final class WakeLockState {
        /**
         * The activity whose wake lock this holder describes; the lock and its flag start empty
         * and are set by callers.
         */
        public final Activity activity;
        public PowerManager.WakeLock wakeLock;
        public boolean locked;

        public WakeLockState(Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * Gets the current timestamp.
     */
    public static long currentTimeMillis() {
        // Wall-clock time in milliseconds, read through a Calendar instance.
        return Calendar.getInstance().getTime().getTime();
    }

    /**
     * Gets the display metrics.
     */
    public static DisplayMetrics getDisplayMetrics2(Context c) {
        DisplayMetrics metrics = new DisplayMetrics();
        // A Context that is not an Activity fails here with ClassCastException.
        Activity activity = (Activity) c;
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * Applies the visibility of the system bars (status bar and navigation bar).
     */
    public static void applyBarVisibility(Activity activity) {
        // Ends up holding the real (full physical) size, because getRealMetrics overwrites the
        // usable size first read into it.
        DisplayMetrics displayMetrics = getDisplayMetrics2(activity);
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

        DisplayMetrics realMetrics = getDisplayMetrics2(activity);
        int realHeight = realMetrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);

        // Height taken by system bars, e.g. a real height of 2400 and a usable height of 2280 give
        // 120.
        int heightDiff = realMetrics.heightPixels - realHeight;

        realMetrics = getDisplayMetrics2(activity);
        int realWidth = realMetrics.widthPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);

        int widthDiff = realMetrics.widthPixels - realWidth;

        // All four bar views are hidden first, so only the ones chosen below end up visible.
        ViewUtils.setVisibility(View.GONE,
                activity.findViewById(R.id.l_statusbar),
                activity.findViewById(R.id.l_navigation),
                activity.findViewById(R.id.l_navigation_land),
                activity.findViewById(R.id.l_navigation_drawer)
        );

        // Bars are shown only when both differences are under a third of the real size, e.g. under
        // 360 for a real width of 1080. A width difference means a side navigation bar
        // (landscape); otherwise a height difference means a bottom bar.
        if (widthDiff < (displayMetrics.widthPixels / 3) && heightDiff < (displayMetrics.heightPixels / 3)) {
            ViewUtils.setVisibility(View.VISIBLE, activity.findViewById(R.id.l_statusbar));
            if (widthDiff > 0) {
                ViewUtils.setVisibility(View.VISIBLE, activity.findViewById(R.id.l_navigation_land));
            } else if (heightDiff > 0) {
                ViewUtils.setVisibility(View.VISIBLE, activity.findViewById(R.id.l_navigation), activity.findViewById(R.id.l_navigation_drawer));
            }
        }
    }

    /**
     * 获取设备是否有底部导航，或是否为竖屏
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavBar;

        Activity activity = (Activity) context;

        DisplayMetrics dm = getDisplayMetrics2(activity);
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        DisplayMetrics realDisplayMetrics = getDisplayMetrics2(activity);
        int realHeight = realDisplayMetrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(realDisplayMetrics);

        // Counts a navigation bar only when the lost height exceeds a third of the real width.
        hasNavBar = realDisplayMetrics.heightPixels - realHeight > dm.widthPixels / 3;

        // Also true whenever the usable width is less than the height, so it is true in portrait
        // regardless of the bar check.
        return hasNavBar || getDisplayMetrics2(context).widthPixels < getDisplayMetrics2(context).heightPixels;
    }

}
