/*
 * Wires up the main screen of the activity and reacts to theme requests that arrive by intent. The
 * constructor builds the drawer screen and each panel from one activity and one file explorer,
 * then paints the theme colours. Colours come from named theme keys applied to views found by id,
 * and the main content also gets the theme's background image. handleIntent removes the theme
 * extras from both the activity's stored intent and the new one before it schedules the theme
 * menu.
 */
package app.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.explorer.FileExplorer;

import app.theme.ThemeMenuTask;
import app.theme.ThemeSettings;
import app.theme.ThemeUtils;

import app.drawer.ThemeImportCallbacks;

import app.albums.AlbumEditorPanel;
import app.albums.AlbumListPanel;
import app.albums.EmptyPanel;
import app.albums.FileManagerPanel;
import app.albums.PathSelectorPanel;
import app.albums.TermsPanel;

import app.thumbnail.ThumbnailCache;

public final class MainController {
    public final MainActivity activity;
    public final MainScreen mainScreen;
    public final EmptyPanel menuHelper;
    public final FileManagerPanel navigationHelper;
    public final PathSelectorPanel searchHelper;
    public final AlbumEditorPanel albumEditor;

    /**
     * Empties the thumbnail memory cache before recolouring. The title-bar key is applied to both
     * the title bar and the albums bar, and the navigation-bar key to both the portrait and
     * landscape navigation views.
     */
    public final void applyColors() {
        ThumbnailCache.memoryCache.clear();
        ThemeUtils.applyColor("Main_Color", findView(R.id.l_act_main_content));
        ThemeUtils.applyColor("Main_Color_TitleBar", findView(R.id.l_main_titlebar));
        ThemeUtils.applyColor("Main_Color_TitleBar", findView(R.id.l_albums));
        ThemeUtils.applyColor("Main_Color_StatusBar", findView(R.id.l_statusbar));
        ThemeUtils.applyColor("Main_Color_NavigationBar", findView(R.id.l_navigation), findView(R.id.l_navigation_land));
        ThemeSettings.BackgroundSetter.setBackground((RelativeLayout) findView(R.id.l_act_main_content), ThemeSettings.ThemeFiles.findBackgroundUri("main_background"));
    }

    /**
     * Any exception in the body is swallowed. A null intent still reaches the loop below, which
     * calls removeExtra on it, so it ends in the catch before any task is posted.
     */
    public final void handleIntent(Intent intent) {
        MainActivity mainActivity = this.activity;
        ThemeImportCallbacks callback = new ThemeImportCallbacks(this, intent);
        int themeIndex = ThemeUtils.activeTheme;
        try {
            String stringExtra = intent != null ? intent.getStringExtra("file_theme") : null;
            // Both flags test only whether the extra is present, so any value counts, even an
            // empty string.
            boolean clearTheme = (intent != null ? intent.getStringExtra("clear_theme") : null) != null;
            boolean openSettings = (intent != null ? intent.getStringExtra("theme_settings") : null) != null;
            // The extras are removed from both intents so the same request is acted on only once.
            // setType(null) also clears the MIME type.
            Intent[] intentArr = {mainActivity.getIntent(), intent};
            for (int index = 0; index < 2; index++) {
                Intent intent2 = intentArr[index];
                intent2.removeExtra("file_theme");
                intent2.removeExtra("clear_theme");
                intent2.removeExtra("theme_settings");
                intent2.setType(null);
            }
            // Proceeds when a non-empty theme file name is given or either flag extra is present.
            if (!TextUtils.isEmpty(stringExtra) || clearTheme || openSettings) {
                String[] strArr = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                boolean granted = ContextCompat.checkSelfPermission(mainActivity, strArr[0]) == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    // The request uses code 10480, and the answer arrives in the activity's
                    // permission callback. The theme task below is posted whether or not
                    // permission is granted. The toast appears only when the system reports that a
                    // rationale should be shown.
                    ActivityCompat.requestPermissions(mainActivity, strArr, 10480);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, strArr[0])) {
                        Toast.makeText(mainActivity, "Permissions not granted!", Toast.LENGTH_LONG).show();
                    }
                }
                // Posted on a Handler for the current thread's looper and run after 500 ms. It
                // receives both flags, the theme file name and the import callbacks.
                new Handler().postDelayed(new ThemeMenuTask(openSettings, mainActivity, callback, clearTheme, stringExtra), 500L);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Panels that are not stored in fields are still built, so their views get set up. applyColors
     * runs last, after every panel has been created.
     */
    public MainController(MainActivity mainActivity, FileExplorer fileExplorer) {
        this.activity = mainActivity;
        this.mainScreen = new MainScreen(mainActivity, fileExplorer);
        this.navigationHelper = new FileManagerPanel(mainActivity, this, fileExplorer);
        this.menuHelper = new EmptyPanel(mainActivity);
        this.searchHelper = new PathSelectorPanel(mainActivity, fileExplorer);
        this.albumEditor = new AlbumEditorPanel(mainActivity, fileExplorer);
        new AlbumListPanel(mainActivity);
        new TermsPanel(mainActivity);
        applyColors();
    }

    /**
     * Unchecked cast to whatever view type the caller assigns. A mismatch throws
     * ClassCastException at the call site, and an id missing from the layout gives null.
     */
    public final <T extends View> T findView(int i) {
        return (T) this.activity.findViewById(i);
    }
}
