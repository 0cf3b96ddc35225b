/*
 * Builds themed dialogs in two steps: wrapInWindow puts content inside a new RelativeLayout that
 * gets the theme window colour and an image background, and createDialog turns such a layout into
 * a cancelable AlertDialog. The dialog window is made transparent so the layout's own colour and
 * image show. Callers pass the result of the first into the second.
 */
package app.theme;

import android.graphics.Color;
import android.net.Uri;
import android.view.Window;
import android.widget.RelativeLayout;


public final class DialogFactory {
    public static RelativeLayout wrapInWindow(RelativeLayout content) {
   
        RelativeLayout window = new RelativeLayout(content.getContext());
        window.setId(0);
        window.addView(content);

        ThemeOptions options = new ThemeOptions();
        options.applyTextSize = false;
        ThemeUtils.applyWindowColor("Window_Color",
        options, window);

        // Fall back to the main background when the theme has no window background.
        Uri backgroundUri = ThemeSettings.ThemeFiles.
        findBackgroundUri("window_background");
        // Both lookups search ThemeFiles.themeFiles, which only ThemeSettings.loadSettings fills;
        // before that, both give null and no image is set.
        if (backgroundUri == null)
            ThemeSettings.BackgroundSetter.setBackground(
            window, ThemeSettings.
              ThemeFiles.findBackgroundUri("main_background"));
        else
            ThemeSettings.BackgroundSetter.setBackground(window, backgroundUri);
        return window;
 
    }

    public static androidx.appcompat.app.AlertDialog createDialog(RelativeLayout content) {
        androidx.appcompat.app.AlertDialog.Builder builder =
        new androidx.appcompat.app.AlertDialog.Builder(content.getContext());
      androidx.appcompat.app.AlertDialog.Builder controller = builder;
        controller.setCancelable(true);
        controller.setView(content);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        return dialog;
    }
}
