/*
 * Runs the main file-browsing screen: it lists a storage location, moves back through visited
 * locations and links the side menu, the cloud sign-ins and the music player bar. Static fields
 * hold the shared state: the single MainScreen, the current Location, the latest DirectoryLoader
 * and the reloadPending flag. The static helpers all read and write these fields. openLocation,
 * navigateTo and refreshList all end in loadDirectory. It cancels the previous loader and starts a
 * new one, whose callback passes the items to applyList, which fills the adapter and restores the
 * scroll. Sorting goes through SortTask into applyList. onCreate must assign screen before any
 * static helper runs, because every helper dereferences it.
 */
package com.lorrivel.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.o;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji2.text.l_2;

import com.lorrivel.Core.Document.DocumentState;
import com.lorrivel.Core.Document.Provider;
import com.lorrivel.R;
import com.dropbox.core.android.AuthActivity;

import ui.AccessGrantedTask;
import ui.ActivityActionListener;
import ui.ActivityClickListener;
import ui.BaseActivity;
import ui.DialogActionListener;
import ui.HideInitializerTask;
import ui.LoadingStateTask;
import ui.MainScreen;
import ui.MenuController;
import ui.MenuDrawerListener;
import ui.MusicChangeListener;
import ui.MusicInfoListener;
import ui.NavigationProgressTask;
import ui.NextTrackListener;
import ui.PlayPauseListener;
import ui.PlayStartListener;
import ui.PlayStopListener;
import ui.PlayerViewSetupListener;
import ui.PreviousTrackListener;
import ui.SeekBarListener;

import progress.ProgressHelper;

import cloud.CloudSession;
import cloud.DismissDialogListener;
import cloud.DriveService;
import cloud.DropboxService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import helpers.AppState;
import helpers.ImageHelper;
import helpers.PickerMode;
import helpers.TaskState;

import music.MusicPlayer;
import music.NotPlayingListener;
import music.PlayingListener;
import music.ProgressListener;

import player.MediaPlayerService;

import data.AccessResult;
import data.AccessStore;
import data.DirectoryLoader;
import data.FileInfoTable;
import data.NumberTable;
import data.PrefsHelper;
import data.SortPrefs;
import data.SortTask;

import storage.DialogTheme;
import storage.StorageRoot;

import model.FileItem;
import model.Location;

import utils.AccessRequester;
import utils.AppSetup;
import utils.DocumentUtils;
import utils.NumberCache;
import utils.StorageScanner;
import utils.Strings;
import utils.ViewUtils;

import prefs.PrefStore;
import text.TextUtil;
import display.SystemUi;
import auth.SecurityAlertListener;

import files.DocumentItem;
import files.FileEntry;

import sync.CloudTask;
import sync.PendingLogin;

import widgets.PlayerBar;

import listing.FileAdapter;
import listing.FileListing;
import listing.NavigationHistory;

import dialogs.DialogHelper;

/**
 * The lint suppression covers the static fields below, which keep view-bound objects such as the
 * MainScreen and the loader alive beyond any one activity instance.
 */
@SuppressLint("StaticFieldLeak")
public class ActivityMain extends BaseActivity {
    /**
     * Assigned in onCreate. Every static method dereferences it, so none of them may run before
     * the first onCreate.
     */
    public static MainScreen screen;
    /**
     * Reset to 0 by each loadDirectory. onBackPressed counts exit presses with it, so a navigation
     * between two presses starts the count again.
     */
    public static int backPressCount;
    /**
     * Makes applyList accept a list even when the sort position and the items are unchanged.
     * openLocation, navigateTo, onCreate and both sort callbacks set it, and applyList clears it.
     */
    public static boolean reloadPending;
    /**
     * The most recently started loader. loadDirectory cancels it before replacing it, and it stays
     * null until getLoader or loadDirectory first runs.
     */
    public static DirectoryLoader currentLoader;

    /**
     * Replaced on each load. applyList writes the applied sort position into its sortMode.
     */
    public static Location currentLocation = new Location();

    /**
     * Saves the location under the last-used key, resets the navigation history, sets album mode,
     * leaves picker mode and clears the loading state. Only when load is true does it start a
     * scan; with false, only the header and the state change.
     */
    public static void openLocation(String location, boolean load) {
        // record the opened path.
        PrefsHelper.putString(PrefStore.main(screen.activity), "_last_used_shortcut_doc_id", location);

        // Check if we're opening albums location
        boolean isAlbumsLocation = location.equals("albums");


        // When o.r(...) is true, the "albums" location is shown and loaded as a fixed document
        // path. albumMode is still taken from the original string, so it stays true for that path.
        String displayLocation = location;
        if(o.r(screen.activity) && isAlbumsLocation) {
            displayLocation = "primary:Android/media/com.lorrivel/FileProvider/Images";
        }

        currentLocation = new Location(displayLocation);
        // Emptying the history means a later back press walks only the locations visited after
        // this open.
        screen.navigationHistory().entries.clear();
        screen.navigationHistory().albumMode = isAlbumsLocation;

        screen.showLocation(new Location(displayLocation));
        if (PickerMode.active)
            PickerMode.exit(screen.activity);
        clearLoadingState();
        // The new location may list the same items as the old one, so the flag forces applyList to
        // redraw anyway.
        reloadPending = true;
        if (load) {
            // storage roots are only listed for the albums location.
            if (isAlbumsLocation)
                loadStorageRoots();
            loadDirectory(currentLocation, true, null);
        }
    }

    /**
     * Saves the current scroll state first, so coming back to this path can restore it. The load
     * flag is passed on as loadDirectory's resetScroll. The empty callback is non-null, so the
     * loader's callback reaches onLoaded, which does nothing here.
     */
    public static void navigateTo(String location, boolean load) {
        saveScrollState();
        reloadPending = true;
        // Reads currentLoader directly rather than through getLoader.
        AsyncTask<?, ?, ?> task = currentLoader.task;
        // the previous load is still running.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            ProgressHelper.show(BaseActivity.appContext);
            new Handler().postDelayed(NavigationProgressTask.INSTANCE, 300L);
        }
        loadDirectory(new Location(location), load, ignored -> {});
    }

    /**
     * Re-sorts the items the loader already holds, without scanning again. n becomes the applied
     * sort position and currentLocation.sortMode, and the scroll is not reset.
     */
    public static void reloadAt(final int n) {
        final DirectoryLoader loader = getLoader();
        DirectoryLoader.Callback postLoadTask = data -> {
            reloadPending = true;
            applyList(data, n, false);
        };
        // execute() queues the task on AsyncTask's default serial executor, so it waits behind
        // other tasks started that way.
        new SortTask(loader, loader.items, n, postLoadTask).execute();
    }

    /**
     * In search or picker mode, refreshAdapter re-delivers the loader's cached items, so those
     * views are not replaced by a fresh scan of the directory. Otherwise the scroll is saved and
     * currentLocation is reloaded without a scroll reset.
     */
    public static void refreshList() {
        if (isSearchVisible() || PickerMode.active)
            refreshAdapter();
        else {
            saveScrollState();
            loadDirectory(currentLocation, false, null);
        }
    }

    /**
     * position is the sort index. When it equals currentLocation.sortMode, the adapter reports no
     * change and no reload is pending, nothing is touched. For example, if sort 2 is already shown
     * with the same items, the method returns at once.
     */
    public static void applyList(List<FileItem> items, int position, boolean resetScroll) {
        boolean locationChanged = position != currentLocation.sortMode;
        if (!locationChanged && !screen.adapter().hasChanged(items) && !reloadPending)
            return;

        reloadPending = false;
        currentLocation.sortMode = position;
        // The empty view appears only for an empty list in search or at an invalid location. An
        // empty but valid folder keeps it hidden.
        boolean shouldShowEmptyView = items.size() == 0 && (isSearchVisible() || !currentLocation.isValid());
        screen.emptyView.setVisibility(shouldShowEmptyView ? View.VISIBLE : View.GONE);

        // When the layout manager's H value differs from o.x for the activity, the screen is
        // rebuilt before the items are set, so the items go into the rebuilt views.
        int currentTheme = screen.layoutManager().H;
        if (currentTheme != o.x(screen.activity))
            screen.rebuild(false);

        screen.showLocation(currentLocation);
        screen.adapter().setItems(items);

        // With resetScroll, 0 is passed to the recycler view's e0. Otherwise, if the sort is
        // unchanged, the state stored by saveScrollState for this path goes to k0, or 0 goes to v0
        // when none was stored. A changed sort leaves the layout manager untouched.
        if (resetScroll) {
            screen.recyclerView.e0(0);
        } else if (!locationChanged) {
            Parcelable scrollState = getStateStore().get(currentLocation.path).scrollState;
            if (scrollState == null)
                screen.layoutManager().v0(0);
            else
                screen.layoutManager().k0(scrollState);
        }

        // The album section shows only when o.r(...) is true and the history is in album mode.
        boolean showAlbumSection = o.r(screen.activity) && isAlbumMode();
        ViewUtils.setVisibility(showAlbumSection ? View.VISIBLE : View.GONE, screen.findView(R.id.rl_album));

    }

    /**
     * currentLocation is set before getLocationIndex runs, because that call reads the sort
     * preference through getCurrentName, which uses currentLocation.path. In the other order, the
     * new folder would get the old folder's sort.
     */
    public static void loadDirectory(Location location, boolean resetScroll, DirectoryLoader.Callback postLoadTask) {
        currentLocation = location;
        backPressCount = 0;
        final int currentPosition = getLocationIndex(screen.activity);
        clearLoadingState();
        screen.setLoading(true);

        // The previous loader's scanner is flagged as cancelled and its task is cancelled with
        // interruption allowed, before the replacement starts. On the first load, getLoader
        // supplies a placeholder loader for this.
        getLoader().scanner.setCancelled(true);
        getLoader().task.cancel(true);

        // The callback captures the sort index read above and applies the list without a scroll
        // reset, then resets the scroll itself if asked. It passes postLoadTask the screen
        // listing's items, not the loader's raw list.
        DirectoryLoader newLoader = new DirectoryLoader(screen.activity, isAlbumMode(), currentPosition, location, loaderAdapter -> {
            applyList(loaderAdapter, currentPosition, false);
            if (resetScroll)
                screen.recyclerView.e0(0);
            screen.setLoading(false);
            if (postLoadTask != null) {
                postLoadTask.onLoaded(screen.listing().items);
            }
        });
        newLoader.task.execute();
        currentLoader = newLoader;
    }

    /**
     * Creates a placeholder loader on demand, with sort 0, the current location and a null
     * callback, so that callers such as loadDirectory and reloadAt always have a loader object to
     * use.
     */
    public static DirectoryLoader getLoader() {
        if (currentLoader == null) {
            currentLoader = new DirectoryLoader(screen.activity, isAlbumMode(), 0, currentLocation, null);
        }
        return currentLoader;
    }

    /**
     * When the adapter has a selection whose selectionPath differs from rootPath, that path wins
     * over currentLocation. Otherwise the current path is returned as a new Location.
     */
    public static Location getCurrentLocation() {
        FileAdapter state = screen.adapter();
        String location = currentLocation.path;
        if (!state.selection.isEmpty() && !state.selectionPath.equals(state.rootPath))
            location = state.selectionPath;
        return new Location(location);
    }

    /**
     * Stores the layout manager's l0() result under the current path in the navigation history.
     * applyList reads it back when the same path is applied with an unchanged sort.
     */
    public static void saveScrollState() {
        getStateStore().get(currentLocation.path).scrollState = screen.layoutManager().l0();
    }


    /**
     * Request 9 is passed to AccessResult.handle whatever the result code. Failed results stop
     * here, except codes 4, 5 and 6, which go on to show an error message. For every other code, a
     * returned URI is made persistable and onStorageAccessGranted is called before the switch
     * runs.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 9) {
            AccessResult.handle(this);
        }

        // nothing to do if the request was not completed, except for cloud sign-in feedback.
        if (resultCode != RESULT_OK && requestCode != 4 && requestCode != 5 && requestCode != 6)
            return;

        // keep the granted access.
        Uri treeUri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (treeUri != null) {
            int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            // Taking the persistable grant keeps read and write access to the tree across restarts
            // instead of only for this session.
            getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
        }

        if (treeUri != null) {
            onStorageAccessGranted(this);
        }

        switch (requestCode) {
            // store access granted.
            case 1 : {
                // the path must be a document tree path.
                boolean validPath = false;
                if (treeUri != null) {
                    // The path must contain ":" but not ":/". For example, "/tree/primary:Music"
                    // passes and "/tree/primary:/Music" fails, and a failing path is not recorded.
                    // requireNonNull throws when the URI has no path.
                    String path = treeUri.getPath();
                    Objects.requireNonNull(path);
                    if (!path.contains(":/") && treeUri.getPath().contains(":"))
                        validPath = true;
                }
                if (!validPath)
                    return;

                // record the granted storage access.
                AccessStore.save(this,
                        DocumentUtils.toDocumentId(this, treeUri), String.valueOf(AppSetup.now()));
                // The menu is refreshed before the list reloads, so both show the newly granted
                // storage.
                MenuController.refresh();
                refreshList();
                break;
            }
            // Code 4 stores the token from the result extras under "access_token" and reports the
            // connection state. Code 6 calls DriveService.connect(false). Any failed result shows
            // an error through DriveService's context.
            case 4 :
            case 6 :
                if (resultCode == RESULT_OK) {
                    if (requestCode == 4) {
                        if (data != null && data.getExtras() != null) {
                            CloudSession session = DriveService.session;
                            session.credentials.storeToken(data, "access_token");
                            session.callback.onConnectionChanged(DriveService.isConnected());
                        }
                    } else if (requestCode == 6) {
                        DriveService.connect(false);
                    }
                } else {
                    BaseActivity.showMessage(DriveService.context, "There is something wrong!", false);
                }
                break;
            // Checks the auth URI scheme registration first. No matching activity throws, and more
            // than one shows a security alert with no token stored. A single match must belong to
            // this package, or it throws. Only after those checks is AuthActivity started and the
            // token stored.
            case 5 :
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        Context context = DropboxService.context;
                        Intent viewIntent = new Intent("android.intent.action.VIEW");
                        viewIntent.setData(Uri.parse("db-YOUR_DROPBOX_APP_KEY://1/connect"));
                        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(viewIntent, 0);
                        boolean canAuthenticate = false;
                        if (activities == null || activities.size() == 0) {
                            throw new IllegalStateException(androidx.activity.result.a_2.b("URI scheme in your app's manifest is not set up correctly. You should have a ")
                                    .append(AuthActivity.class.getName()).append(" with the scheme: ")
                                    .append("db-YOUR_DROPBOX_APP_KEY").toString());
                        }
                        if (activities.size() > 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Security alert");
                            builder.setMessage("Another app on your phone may be trying to pose as the app you are currently using. The malicious app can't access your account, but linking to Dropbox has been disabled as a precaution. Please contact support@dropbox.com.");
                            builder.setPositiveButton("OK", new SecurityAlertListener());
                            builder.show();
                        } else {
                            ResolveInfo info = activities.get(0);
                            if (info == null || info.activityInfo == null
                                    || !context.getPackageName().equals(info.activityInfo.packageName)) {
                                throw new IllegalStateException(androidx.activity.result.a_2.b("There must be a ")
                                        .append(AuthActivity.class.getName())
                                        .append(" within your app's package registered for your URI scheme (")
                                        .append("db-YOUR_DROPBOX_APP_KEY")
                                        .append("). However, it appears that an activity in a different package is registered for that scheme instead. If you have multiple apps that all want to use the same accesstoken pair, designate one of them to do authentication and have the other apps launch it and then retrieve the token pair from it.")
                                        .toString());
                            }
                            canAuthenticate = true;
                        }
                        if (canAuthenticate) {
                            AuthActivity.d("YOUR_DROPBOX_APP_KEY", "www.dropbox.com", "1", null);
                            context.startActivity(new Intent(context, AuthActivity.class));
                            // The token is stored only when the auth activity was started above.
                            CloudSession session = DropboxService.session;
                            session.credentials.storeToken(data, PrefStore.dropboxToken());
                            session.callback.onConnectionChanged(DropboxService.isConnected());
                        }
                    }
                } else {
                    BaseActivity.showMessage(DropboxService.context, "There is something wrong!", false);
                }
                break;
        }
    }

    /**
     * Each press handles the first case that applies: an open drawer, a running search task,
     * picker mode, the search view or history, and finally the two-press exit.
     */
    @Override
    public final void onBackPressed() {
        // close drawer first if opened.
        if (screen.drawer.m()) {
            screen.closeDrawer();
            return;
        }

        // let user stop unfinished file searching.
        if (!TaskState.isIdle()) {
            String content = Strings.get(R.string.stop_search);
            DialogHelper.showWithIcon(this, R.mipmap.icons8_cancel, new DialogTheme(), Strings.get(R.string.information), content, true, true);
            DialogHelper.button.setOnClickListener(DismissDialogListener.INSTANCE);
            return;
        }

        // exit picker.
        if (PickerMode.active) {
            PickerMode.exit(this);
            return;
        }

        // With search visible, the press counts as handled. The search view is still visible when
        // refreshList runs in the else branch, so refreshList takes its refreshAdapter path.
        boolean handled = isSearchVisible();
        if (!handled) {
            // we walk through previous locations to go back.
            ArrayList<Location> locations = new ArrayList<>();
            // Collects the history entries before the first one matching the current path. For
            // example, history [A, B, C] at C gives [A, B]: the history becomes [A, B] and B is
            // opened. If the current path is not in the history, all entries are collected and the
            // last one is opened.
            for (Location loc : getStateStore().entries) {
                if (loc.path.equals(currentLocation.path))
                    break;
                locations.add(loc);
            }

            // record size before modifying.
            int size = getStateStore().size();
            // still something to walk.
            if (size != 0) {
                // go back to the previous location.
                if (!locations.isEmpty()) {
                    getStateStore().replace(locations);
                    navigateTo(locations.get(locations.size() - 1).path, false);
                    handled = true;
                }
                // keep only the first location.
                else {
                    // At the first entry, the history is cut down to that entry alone. The press
                    // counts as handled only if the history held more than two entries: [A, B, C]
                    // at A is handled, while [A, B] falls through to the exit check.
                    getStateStore().replace(Collections.singletonList(getStateStore().entries.get(0)));
                    handled = size > 2;
                }
            }
        } else {
            clearLoadingState();
            refreshList();
        }
        if (handled) return;

        // press twice to exit.
        if ((AppState.isReady() && DriveService.isConnected() && DropboxService.isConnected()) || !CloudTask.isRunning(true)) {
            if (backPressCount++ == 0) {
                showToast(this, R.string.press_again);
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * The screen views are rebuilt before the listing is rebuilt and the theme is applied again.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        screen.rebuild(false);
        screen.listing().rebuild();
        screen.applyTheme();
    }

    /**
     * AppSetup.init runs before the MainScreen is built, and screen is assigned before anything
     * that uses the static helpers. The initializer overlay is shown, and HideInitializerTask is
     * posted to run 600 ms later.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_presentation);
        AppSetup.init(this);
        reloadPending = true;
        screen = new MainScreen(this);
        AppSetup.setup(this, false);

        Handler handler = new Handler();
        screen.findView(R.id.linear_initializer).setVisibility(View.VISIBLE);
        handler.postDelayed(new HideInitializerTask(screen), 600L);
        screen.applyTheme();
        screen.handleIntent(getIntent(), false);
        // Set before the section setup below, which reads preferences through
        // MenuController.activity.
        MenuController.activity = this;

        // defaults on first start.
        if (PrefStore.main(this).getString("_is_first_boot_app", null) == null) {
            PrefsHelper.putString(PrefStore.main(this), "_is_first_boot_app", String.valueOf(false));

            Calendar calendar = Calendar.getInstance();
            java.util.Date time = calendar.getTime();
            long firstInstallTime = time.getTime();

            PrefsHelper.putString(PrefStore.main(this),"_first_install_time",String.valueOf(firstInstallTime));

            PrefsHelper.putString(PrefStore.main(this),"_is_hide_menu_utils",String.valueOf(false));
            PrefsHelper.putString(PrefStore.main(this),"_is_hide_menu_cloud",String.valueOf(false));
            PrefsHelper.putString(PrefStore.main(this),"_is_hide_menu_shortcuts",String.valueOf(false));
            PrefsHelper.putString(PrefStore.main(this),"_is_hide_menu_media_search",String.valueOf(false));
            PrefsHelper.putString(PrefStore.main(this),"_show_date",String.valueOf(false));
            PrefsHelper.putString(PrefStore.main(this),"_listing_by_album",String.valueOf(false));

            MenuController.refresh();

        }
        // Each section's hidden flag is read back as a boolean that defaults to false, so a
        // missing value leaves the section shown.
        MenuController.setupSection(R.id.image_menu_utils, R.id.linear_menu_utils, PrefsHelper.getBoolean(PrefStore.main(MenuController.activity),"_is_hide_menu_utils",false),false);
        MenuController.setupSection(R.id.image_menu_cloud, R.id.linear_menu_cloud, PrefsHelper.getBoolean(PrefStore.main(MenuController.activity),"_is_hide_menu_cloud",false),false);
        MenuController.setupSection(R.id.image_menu_shortcuts, R.id.linear_menu_shortcuts, PrefsHelper.getBoolean(PrefStore.main(MenuController.activity),"_is_hide_menu_shortcuts",false),false);
        MenuController.setupSection(R.id.image_menu_search, R.id.rl_menu_search, PrefsHelper.getBoolean(PrefStore.main(MenuController.activity),"_is_hide_menu_media_search",false),false);

        MenuController.bindClick(R.id.image_menu_utils);
        MenuController.bindClick(R.id.image_menu_cloud);
        MenuController.bindClick(R.id.image_menu_shortcuts);
        MenuController.bindClick(R.id.image_menu_search);

        /* listener for submenu in menu */
        MenuController.bindClick(R.id.image_explorer_settings);
        MenuController.bindClick(R.id.linear_share_app);
        MenuController.bindClick(R.id.linear_apps);
        MenuController.bindClick(R.id.linear_cloud_drive);
        MenuController.bindClick(R.id.linear_cloud_dropbox);
        MenuController.bindClick(R.id.linear_about);
        MenuController.bindClick(R.id.image_new_shortcuts);
        MenuController.bindClick(R.id.linear_new_album_folder);
        MenuController.bindClick(R.id.linear_update);
        MenuController.bindClick(R.id.linear_media_correction);
        MenuController.bindClick(R.id.image_media_search);
        MenuController.bindClick(R.id.image_menu_search_options);
        MenuController.bindClick(R.id.rl_nav_reader);
        MenuController.bindClick(R.id.linear_purchase);
        MenuController.bindClick(R.id.linear_st);


        MenuController.findView(R.id.rl_cloud_progress).setVisibility(View.GONE);
        MenuController.findView(R.id.linear_update).setVisibility(View.VISIBLE);
        // The media-correction entry is visible only on SDK levels below 30.
        MenuController.findView(R.id.linear_media_correction).setVisibility(Build.VERSION.SDK_INT < 30 ? View.VISIBLE : View.GONE);


        DrawerLayout drawer = screen.drawer;
        MenuDrawerListener drawerListener = new MenuDrawerListener();
        // The drawer listener is appended to the drawer's C list, and the list is created first
        // when it is null.
        if (drawer.C == null) {
            drawer.C = new ArrayList<>();
        }
        drawer.C.add(drawerListener);
        MenuController.refresh();

        SystemUi.apply(getWindow().getDecorView());
        ViewUtils.setActive(findViewById(R.id.linear_purchase), false);

        initialize();

        DialogTheme.init(this);
        // Passing false only sets the location and the header. The list itself loads in onResume,
        // whose refreshList calls loadDirectory for currentLocation.
        restoreLocation(false);

        CloudTask.reset();

        // The player bar is shown only when a track exists, and updatePlayerView returns at once
        // when it gets null.
        boolean isPlaying = MusicPlayer.current != null;
        View musicLayout = findViewById(R.id.l_music_player);
        PlayerBar.show(isPlaying, musicLayout);

        updatePlayerView(MusicPlayer.current);
        SeekBar seekBar = findViewById(R.id.seek_bar);

        View prev = findViewById(R.id.img_prev);
        View play = findViewById(R.id.img_play);
        View next = findViewById(R.id.img_next);
        View eq = findViewById(R.id.img_eq);

        prev.setOnClickListener(PreviousTrackListener.INSTANCE);
        play.setOnClickListener(PlayPauseListener.INSTANCE);
        next.setOnClickListener(NextTrackListener.INSTANCE);
        eq.setOnClickListener(new ActivityClickListener(this, 0));

        findViewById(R.id.l_find_music).setOnClickListener(new ActivityActionListener(this, 0));

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        MusicInfoListener onUpdateMusicInfo = new MusicInfoListener(this, seekBar);
        PlayStartListener onStartPlay = new PlayStartListener(this);
        PlayStopListener onStopPlay = new PlayStopListener(this);
        MusicChangeListener onCurrentMusicChanged = new MusicChangeListener(this);
        PlayerViewSetupListener onSetupPlayerView = new PlayerViewSetupListener(this);

        // These static listener slots are overwritten on each onCreate, so player events reach the
        // newest activity's views.
        MusicPlayer.infoListener = onUpdateMusicInfo;
        MusicPlayer.startListener = onStartPlay;
        MusicPlayer.stopListener = onStopPlay;
        MusicPlayer.changeListener = onCurrentMusicChanged;
        MusicPlayer.setupListener = onSetupPlayerView;

        PlayingListener onMediaPlayerIsPlaying = new PlayingListener();
        NotPlayingListener onMediaPlayerNotPlaying = new NotPlayingListener();
        ProgressListener onMediaPlayerProgressChanged = new ProgressListener();

        MediaPlayerService.playingListener = onMediaPlayerIsPlaying;
        MediaPlayerService.notPlayingListener = onMediaPlayerNotPlaying;
        MediaPlayerService.progressListener = onMediaPlayerProgressChanged;
    }

    /**
     * Releases each cloud service that has a context. It then adds up the sizes of the top-level
     * cache entries and deletes the cache directory when the total exceeds 52,428,800 bytes; for
     * example, three 20 MiB files make 60 MiB and trigger the delete.
     */
    @Override
    public final void onDestroy() {

        if (DropboxService.context != null) {    DropboxService.release();        }

        if (DriveService.context != null) {    DriveService.release();        }

        FileEntry[] fileList = new FileEntry(getCacheDir()).listFiles();
        long cacheSize = 0;
        for (FileEntry file : fileList) {            cacheSize += file.file.length();        }

        if (cacheSize > 50L * 1024L * 1024L) // 50MB
        {            new FileEntry(getCacheDir()).delete();        }


        CloudTask.reset();

        AppSetup.Session.finish();
        // Each running document task is flagged as cancelled, and the global DocumentState flag is
        // set. The list is then emptied, so finished or cancelled tasks are not kept.
        for (DocumentUtils.Task task : DocumentUtils.Task.running) {
            task.cancelled = true;
            DocumentState.cancelled = true;
        }
        DocumentUtils.Task.running.clear();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // For a pending Dropbox login where no token is held yet but a stored token exists, the
        // stored token is passed to o.a and the callback is told the connection state.
        if (DropboxService.context != null && PendingLogin.isPending(false) && PendingLogin.provider.equals("_dropbox")) {
            CloudSession session = DropboxService.session;
            if (!session.credentials.hasToken() && PrefStore.dropboxToken() != null) {
                o.a(DropboxService.context, PrefStore.dropboxToken(), "_dropbox");
                session.callback.onConnectionChanged(DropboxService.isConnected());
            }
        }

        if (DriveService.context != null && PendingLogin.isPending(false) && PendingLogin.provider.equals("_drive")) {
            CloudSession session = DriveService.session;
            if (!session.credentials.hasToken()) {
                session.callback.onConnectionChanged(DriveService.isConnected());
            }
        }

        // A non-empty "success" value in the "MediaManager" preferences is shown as the name of a
        // failed action. Its OK button is bound to DialogActionListener with 3.
        if (AppState.isReady()) {
            String action = getSharedPreferences("MediaManager", MODE_PRIVATE).getString("success", null);

            if (!TextUtils.isEmpty(action)) {
                String message = TextUtil.concat("An error has occurred in action: ", action);
                String intentOkText = Strings.get(R.string.error_ocurred);
                DialogHelper.show(this, new DialogTheme(), intentOkText, message, true, false);
                DialogHelper.button.setText(Strings.get(android.R.string.ok));
                DialogHelper.button.setOnClickListener(new DialogActionListener(this, 3));
            }
        }
        // The list and the storage roots are reloaded on every resume, which also performs the
        // first load deferred from onCreate.
        refreshList();
        loadStorageRoots();
        ArrayList<CloudTask> resumeList = CloudTask.instances;
        try {
            // Only dialogs whose decor view is GONE are shown again. Any exception ends the loop
            // silently, so later dialogs in the list are skipped.
            for (CloudTask dialog : CloudTask.instances) {
                if (dialog.dialog.getWindow().getDecorView().getVisibility() != View.GONE)
                    continue;
                dialog.dialog.show();
                new Handler().post(new l_2(dialog, 1));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onStop() {
        // The session is finished only when no cloud task is running.
        if (!CloudTask.isRunning(false)) {  AppSetup.Session.finish();  }
        // The cached numbers and the file-info map are written to their own preference stores when
        // the activity stops.
        HashMap<String, String> savedNumbers = NumberCache.values;
        PrefsHelper.putAll(PrefStore.named(this, NumberTable.name), savedNumbers);
        HashMap fileInfo = PrefStore.fileInfo;
        PrefsHelper.putAll(PrefStore.database(this, PrefStore.join("database_file_info", FileInfoTable.name)), fileInfo);
        super.onStop();
    }

    /**
     * Does nothing once any access entry is stored. An accessible primary root is recorded as
     * "primary:" at once, and AccessGrantedTask is posted 500 ms later. Otherwise, on API 24 and
     * above, access is requested with code 1, which returns through onActivityResult's case 1.
     */
    public final void requestPrimaryAccess() {
        if(!AccessStore.list(this).isEmpty()) {            return;        }


        FileEntry primaryRoot = Provider.storageRoot;
        if (primaryRoot.isAccessible()) {
            // receive storage access uri.
            AccessStore.save(this,
                    "primary:", String.valueOf(AppSetup.now()));
            MenuController.refresh();
            new Handler().postDelayed(AccessGrantedTask.INSTANCE, 500);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AccessRequester.request(this, primaryRoot, 1);
        }
    }


    public final void updatePlayerView(MediaPlayerService mediaPlayerService) {
        if (mediaPlayerService == null)
            return;
        SeekBar seekBar = findViewById(R.id.seek_bar);
        // The duration is read for the document URI built under the app's document authority and
        // becomes the seek bar maximum.
        int duration = DialogHelper.duration(mediaPlayerService.context, DocumentsContract.buildDocumentUri("com.lorrivel.documents", mediaPlayerService.document.getDocumentId()));
        seekBar.setMax(duration);

        int playIconResId;
        if (mediaPlayerService.isPlaying()) {
            playIconResId = android.R.drawable.ic_media_pause;
        } else {
            playIconResId = android.R.drawable.ic_media_play;
        }
        ImageHelper.setImage(playIconResId, (ImageView) findViewById(R.id.img_play));

        TextView tvDuration = findViewById(R.id.text_duration_main);
        int durationTotal = DialogHelper.duration(mediaPlayerService.context, DocumentsContract.buildDocumentUri("com.lorrivel.documents", mediaPlayerService.document.getDocumentId()));
        tvDuration.setText(DialogHelper.formatDuration(durationTotal));

        TextView tvName = findViewById(R.id.music_name);
        // Only the text before the first dot is shown. For example, "song.live.mp3" becomes
        // "song".
        tvName.setText(FileItem.formatName(mediaPlayerService.document.getName().split("\\.")[0]));

        TextView tvQty = findViewById(R.id.text_player_qty);
        StringBuilder listOf = new StringBuilder();
        // The position comes from MusicPlayer.current, not from the argument. For example, a
        // current track at index 2 of 5 displays "3 / 5".
        DocumentItem currentFile = MusicPlayer.current.document;
        ArrayList<DocumentItem> playList = MusicPlayer.playlist;
        int currentIndex = -1;
        for (int i = 0; i < playList.size(); i++) {
            if (Objects.equals(playList.get(i), currentFile)) {
                currentIndex = i;
                break;
            }
        }
        // shown 1-based, 0 when the current file is not in the playlist.
        listOf.append(currentIndex + 1);
        listOf.append(" / ");
        listOf.append(playList.size());
        tvQty.setText(listOf.toString());
    }


    /**
     * Hands the loader's cached items back to the listing without scanning again.
     */
    public static void refreshAdapter() {
        DirectoryLoader loader = getLoader();
        loader.deliver(screen.listing(), loader.items);
    }

    /**
     * Also the key for the sort preference, so the search view and each path keep their own sort
     * order.
     */
    public static String getCurrentName() {
        return isSearchVisible() ? "MediaResearch" : getCurrentLocation().path;
    }

    /**
     * When o.r(...) is false, the name comes from o.u called with "albums". Otherwise the albums
     * location is always opened.
     */
    public static void restoreLocation(boolean load) {
        String userSelectionName = o.u(screen.activity, "albums");
        String displayName;

        if (!o.r(screen.activity)) {
            displayName = userSelectionName;
        } else {
            displayName = "albums";
        }
        openLocation(displayName, load);
    }

    /* --- states and utils. --- */

    public static NavigationHistory getStateStore() {
        return screen.navigationHistory();
    }

    /**
     * The sort index is looked up by getCurrentName, so it depends on currentLocation at the
     * moment of the call.
     */
    public static int getLocationIndex(Context context) {
        return SortPrefs.get(context, getCurrentName());
    }

    public static boolean isAlbumMode() {
        return screen.navigationHistory().albumMode;
    }

    public static boolean isSearchVisible() {
        return screen.searchLayout.getVisibility() == View.VISIBLE;
    }


    /**
     * Runs on the thread-pool executor. Roots are built only when o.r(...) is true, and hidden
     * drives are skipped. Any exception is swallowed, and the roots gathered so far are still
     * shown.
     */
    public static void loadStorageRoots() {
        new AsyncTask<Void, Void, Void>() {
            // Filled on the background thread and read in onPostExecute on the UI thread, after
            // doInBackground has returned.
            public final ArrayList<FileItem> roots = new java.util.ArrayList<>();
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    StorageScanner.scan(screen.activity);
                    if (o.r(screen.activity)) {
                        ArrayList<StorageRoot> drives = StorageScanner.roots(BaseActivity.appContext);
                        ArrayList<FileItem> tempList = new ArrayList<>();

                        for (StorageRoot drive : drives) {
                            if (!drive.visible) continue;
                            DocumentItem doc = new DocumentItem(drive.documentId, 0L, "vnd.android.document/directory", 0L);
                            FileItem item = new FileItem(doc, drive, false, false);
                            item.type = 1;
                            tempList.add(item);
                        }

                        // After sorting, favourites and names containing the fixed marker string
                        // come first, and the rest follow; each group keeps the sorted order. For
                        // example, sorted [A, B(favourite), C] becomes [B, A, C].
                        Collections.sort(tempList);

                        for (FileItem item : tempList) {
                            if (item.document.isFavorite() || item.getName().contains("WhatsApp"))
                                roots.add(item);
                        }

                        for (FileItem item : tempList) {
                            if (!item.document.isFavorite() && !item.getName().contains("WhatsApp"))
                                roots.add(item);
                        }
                    }
                } catch (Exception ignored) {

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                screen.storageList().showRoots(roots, currentLocation);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sorts the given list rather than the loader's items, then applies it with a scroll reset.
     */
    public static void loadAndSelect(List<FileItem> list, final int n) {
        final DirectoryLoader loader = getLoader();
        DirectoryLoader.Callback postLoadTask = data -> {
            reloadPending = true;
            applyList(data, n, true);
        };
        new SortTask(loader, list, n, postLoadTask).execute();
    }

    public static void clearLoadingState() {
        setLoadingState(false, "");
    }

    /**
     * The busy flag is set at once on the calling thread. The view update runs on the UI thread:
     * immediately if already there, otherwise when posted. Only the message reaches
     * LoadingStateTask.
     */
    public static void setLoadingState(boolean value, String message) {
        TaskState.setBusy(value);
        screen.activity.runOnUiThread(new LoadingStateTask(screen, message));
    }

    public final FileListing getListState() {
        return screen.listing();
    }

    /**
     * New intents are passed to the screen, so the activity keeps its current state and history.
     */
    @Override
    public final void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        screen.handleNewIntent(newIntent);
    }
}
