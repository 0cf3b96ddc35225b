/*
 * Refreshes the main screen after a theme finishes applying: it reloads theme settings, recolours
 * the controller and its main screen, then hands the pending intent back to the controller.
 */
package app.theme;

import android.content.Context;
import android.content.Intent;

import app.main.MainController;
import app.main.ViewerCallback;

import com.lorrivel.Activities.Main.MainActivity;

public final class RestartCallback implements ThemeUtils.ThemeCallback
{
public final Context context;
public final ThemeUtils.ThemeArgs callback;

public RestartCallback(MainActivity mainActivity, ViewerCallback viewerCallback) {
    this.context = mainActivity;
    this.callback = viewerCallback;
}

@Override
public final void onFinished() {
    // This must run first because it clears the colour cache, so the recolouring below reads the
    // new theme.
    ThemeSettings.loadSettings(context);
    ViewerCallback viewerCallback = (ViewerCallback) callback;
    MainController mainController = (MainController) viewerCallback.viewer;
    Intent intent = (Intent) viewerCallback.item;
    mainController.applyColors();
    mainController.mainScreen.applyThemeColors();
    mainController.handleIntent(intent);
}
}
