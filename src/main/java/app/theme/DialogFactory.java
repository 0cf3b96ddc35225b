package app.theme;

import android.graphics.Color;
import android.net.Uri;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertController;

public final class DialogFactory {
    /**
     * Wraps content in a new layout that carries the theme's window colour and background image.
     * content must not already have a parent.
     */
    public static RelativeLayout wrapInWindow(RelativeLayout content) {
   
        RelativeLayout window = new RelativeLayout(content.getContext());
        window.setId(0);
        window.addView(content);

        ThemeUtils.ThemeOptions options = new ThemeUtils.ThemeOptions();
        options.applyLocal = false;
        ThemeUtils.applyWindowColor("Window_Color",
        options, window);

        // Fall back to the main background when the theme has no window background.
        Uri backgroundUri = ThemeSettings.ThemeFiles.
        findBackgroundUri("window_background");
        if (backgroundUri == null)
            ThemeSettings.BackgroundSetter.setBackground(
            window, ThemeSettings.
              ThemeFiles.findBackgroundUri("main_background"));
        else
            ThemeSettings.BackgroundSetter.setBackground(window, backgroundUri);
        return window;
 
    }

    /**
     * The decor view is made transparent, so only the wrapped layout's own colour and background
     * image show.
     */
    public static androidx.appcompat.app.b_2 createDialog(RelativeLayout content) {
        androidx.appcompat.app.b_2.a_2 builder =
        new androidx.appcompat.app.b_2.a_2(content.getContext());
      AlertController.b_2 controller = builder.a;
        controller.f = true;
        controller.j = content;
        androidx.appcompat.app.b_2 dialog = builder.a();
        Window window = dialog.getWindow();
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        return dialog;
    }
}
