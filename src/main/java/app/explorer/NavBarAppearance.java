package app.explorer;

import android.view.WindowInsetsController;

public final class NavBarAppearance {
    public static void clearLightNavigationBars(WindowInsetsController controller) {
        // Appearance 0 under a mask of only the light-navigation-bar flag clears that flag and
        // leaves the other appearance bits as they are.
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
