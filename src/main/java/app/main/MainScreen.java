/*
 * Builds the drawer side of the main screen on top of DrawerMenu. The constructor creates the
 * drawer's menus from the activity and file explorer, keeps only the utilities menu, and then
 * themes the drawer. Theming applies named colour keys to drawer views found by id. The four menu
 * bodies share one key, and their four title bars share another.
 */
package app.main;

import android.view.View;
import android.widget.RelativeLayout;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import app.explorer.FileExplorer;

import app.theme.ThemeSettings;
import app.theme.ThemeUtils;

import app.drawer.AboutMenu;
import app.drawer.CloudMenu;
import app.drawer.DrawerMenu;
import app.drawer.SearchMenu;
import app.drawer.ShortcutsPanel;
import app.drawer.UtilitiesMenu;

public final class MainScreen extends DrawerMenu {
    public final UtilitiesMenu pageHelper;

    /**
     * Uses the same "main_background" image as the main content area, so the drawer and the
     * content show the same background.
     */
    public final void applyThemeColors() {
        ThemeUtils.applyColor("Main_Color", findDrawerView(R.id.l_nav_reader));
        ThemeUtils.applyColor("Main_Color_TitleBar", findDrawerView(R.id.l_titlebar_drawer));
        ThemeUtils.applyColor("Main_Color_StatusBar", findDrawerView(R.id.l_statusbar_drawer));
        ThemeUtils.applyColor("Main_Color_NavigationBar", findDrawerView(R.id.l_navigation_drawer));
        View[] viewArr = {findDrawerView(R.id.l_m_cloud), findDrawerView(R.id.l_m_search), findDrawerView(R.id.l_m_shortcuts), findDrawerView(R.id.l_m_utils)};
        View[] viewArr2 = {findDrawerView(R.id.l_menu_cloud_titlebar), findDrawerView(R.id.l_menu_search_titlebar), findDrawerView(R.id.l_menu_shortcuts_titlebar), findDrawerView(R.id.l_menu_utils_titlebar)};
        ThemeUtils.applyColor("Drawer_Color_Menu", viewArr);
        ThemeUtils.applyColor("Drawer_Color_Menu_TitleBar", viewArr2);
        ThemeSettings.BackgroundSetter.setBackground((RelativeLayout) findDrawerView(R.id.l_nav_reader), ThemeSettings.ThemeFiles.findBackgroundUri("main_background"));
    }

    public MainScreen(MainActivity mainActivity, FileExplorer fileExplorer) {
        super(mainActivity);
        new AboutMenu(mainActivity);
        this.pageHelper = new UtilitiesMenu(mainActivity, fileExplorer);
        new CloudMenu(mainActivity, fileExplorer);
        new ShortcutsPanel(mainActivity, fileExplorer);
        new SearchMenu(mainActivity, fileExplorer);
        // An empty listener makes the drawer root clickable, so taps on its blank area are
        // absorbed by it.
        findDrawerView(R.id.l_nav_reader).setOnClickListener(new NoOpClickListener());
        applyThemeColors();
    }
}
