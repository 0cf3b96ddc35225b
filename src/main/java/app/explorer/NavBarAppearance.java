package app.explorer;

import android.view.WindowInsetsController;

public final class NavBarAppearance {
    public static void clearLightNavigationBars(WindowInsetsController controller) {
        // A mask with value 0 clears only the light-status-bar flag and leaves the other
        // appearance bits as they are.
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
