/*
 * Handles the confirm click of the theme dialog. It closes that dialog, then either resets to the
 * built-in theme and reports completion at once, or starts loading the theme file at path with the
 * callback wrapped in a ForwardingCallback.
 */
package app.theme;

import android.content.Context;
import android.view.View;

import java.io.File;

public final class ThemeClickListener implements View.OnClickListener
{
public final ThemeMenuTask owner;
public final boolean applyLocal;
public final Context context;
public final ThemeUtils.ThemeCallback callback;
public final String path;

public ThemeClickListener(ThemeMenuTask owner, boolean applyLocal, Context context, ThemeUtils.ThemeCallback callback, String path) {
    this.owner = owner;
    this.applyLocal = applyLocal;
    this.context = context;
    this.callback = callback;
    this.path = path;
}

@Override
public final void onClick(View view) {
        ThemeDialog.dialog.cancel();
        Context context = this.context;
        boolean applyLocal = this.applyLocal;
        ThemeUtils.ThemeCallback themeCallback = callback;
        // ThemeMenuTask passes its isDefault flag here, so the default theme is reset rather than
        // loaded from a file.
        if (applyLocal) {
            ThemeUtils.resetTheme(context, true);
            themeCallback.onFinished();
        } else {
            new ThemeUtils.ThemeLoadTask(context, new File(path), true, new ForwardingCallback(themeCallback)).execute(new Void[0]);
        }
    }
}
