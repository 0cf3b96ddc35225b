/*
 * Its owner and payload mean different things depending on which callback is used. As a theme
 * callback, the owner is a MainController and the payload an Intent: onFinished loads the last
 * chosen theme file and restarts through a RestartCallback, while onSaved runs that restart at
 * once. As a result callback, onFound shows how many files the registry broker found and, on ok,
 * starts the operation over them.
 */
package app.drawer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.fileops.FileOperationCallbacks;
import app.main.MainController;
import app.main.ViewerCallback;
import app.media2.StoragePaths;
import app.result.ResultDialog;
import app.theme.RestartCallback;
import app.theme.ThemeUtils;
import app.ui.dialog.MessageDialog;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import java.io.File;
import java.util.ArrayList;

/** Loads the last selected theme, or reports the files found by the registry broker. */
public final class ThemeImportCallbacks implements ResultDialog.ResultCallback, ThemeUtils.ThemeCallback {

	/**
	 * For onFinished the owner is a MainController and the payload an Intent. For onFound they are a
	 * UtilitiesMenu and a FileOperationCallbacks.
	 */
	public final Object owner;
	public final Object payload;

	public ThemeImportCallbacks(Object owner, Object payload) { this.owner = owner; this.payload = payload; }

	@Override
	public final void onFinished() {
		MainController controller = (MainController) owner;
		Intent selected = (Intent) payload;
		ViewerCallback callbacks = new ViewerCallback(controller, selected);
		int version = ThemeUtils.themeVersion;
		MainActivity activity = controller.activity;
		File rootDir = activity.getObbDir();
		// The parent of the app's OBB directory is the folder that holds every app's OBB
		// directory, so themeRoot is a sibling folder inside it.
		String parentPath = rootDir.getParent();
		File themeRoot = new File(parentPath, "com.themesharing/Themes");
		SharedPreferences prefs = activity.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE);
		String lastSelected = prefs.getString("theme_name", null);
		// With no stored theme name, the load task gets a null file.
		File themeFile = lastSelected != null ? new File(themeRoot, lastSelected) : null;
		RestartCallback restart = new RestartCallback(activity, callbacks);
		new ThemeUtils.ThemeLoadTask(activity, themeFile, false, restart).execute();
	}

	/** Saving the theme settings recolours the screen from them; the theme file is not loaded again. */
	@Override
	public final void onSaved() {
		MainController controller = (MainController) owner;
		new RestartCallback(controller.activity, new ViewerCallback(controller, (Intent) payload)).onFinished();
	}

	@Override
	public final void onFound(ArrayList result) {
		UtilitiesMenu menu = (UtilitiesMenu) owner;
		FileOperationCallbacks presenter = (FileOperationCallbacks) payload;
		// Example: 3 files give the files-found text, ":  3", a blank line, then the
		// submit-for-correction text.
		String template = StoragePaths.getLocalizedString(R.string.files_found) + ":  " + result.size() + "\n\n" + StoragePaths.getLocalizedString(R.string.submit_for_correction);
		String title = StoragePaths.getLocalizedString(R.string.registry_broker);
		MainActivity activity = menu.activity4;
		MessageDialog dialog = new MessageDialog(activity, title, template);
		// The ok button starts the operation over this same result list; an empty list starts
		// nothing.
		dialog.setOkButton("", new SearchApplyClickListener(menu, result, presenter));
		dialog.showDialog();
	}

}
