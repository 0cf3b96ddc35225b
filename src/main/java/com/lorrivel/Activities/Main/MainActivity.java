/*
 * Hosts the main file-browsing screen, with controllers built around one shared FileExplorer.
 * onCreate creates the explorer at "Files:Images" and then the navigation controller and panels,
 * each of which takes the explorer. It also registers a battery and power receiver, which
 * onDestroy removes, and posts delayed tasks. onResume does nothing more while the first-boot flag
 * is set. Otherwise it fetches and activates remote config, shows a stored error, copies a Dropbox
 * credential into account storage and reloads an empty list. onBackPressed unwinds the drawer,
 * selection, folder depth and search before exiting, and onActivityResult stores document grants
 * and cloud-account details.
 */
package com.lorrivel.Activities.Main;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.p2_2;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.billing2.BillingActivity;
import app.cloud.CloudAccount;
import app.cloud.CloudAccountBase;
import app.database.DbHelperImpl;
import app.dialog3.AddShortcutView;
import app.dialog3.PlayerControls;
import app.dialog3.SelectionPanel;
import app.drawer.ClickDispatcher;
import app.explorer.ConfigActivator;
import app.explorer.FileExplorer;
import app.filecache.DocumentLister;
import app.files2.CloudFileAccess;
import app.main.MainController;
import app.media2.BatteryReceiver;
import app.media2.DisplayUtils;
import app.media2.IntentUtils;
import app.media2.StoragePaths;
import app.messaging.ActivityHolder;
import app.messaging.MessagingCallback;
import app.providers.ProviderFileEntry;
import app.recent.RecentDocStore;
import app.recycle.DocumentPath;
import app.storage.DocumentPaths;
import app.translate.ResourceUtils;
import app.ui.dialog.MessageDialog;
import app.update.UpdateHandler;
import app.prefs.ContentValuesReader;
import com.lorrivel.Databases.Util.KeyValueDatabase;
import com.lorrivel.Providers.Util.Provider;
import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.internal.ads.q8_2;

import concurrent.DirectExecutor;

import drive.DriveHelper;
import drive.DriveStorageProvider;

import dropbox.DropboxClient;
import dropbox.DropboxFileSystem;
import dropbox.auth.DismissClickListener;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.DbxHost;
import com.dropbox.core.android.Auth;
import kotlin.text.Charsets;

import fetch.FetchContinuation;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

import registry.ServiceRegistry;

import remoteconfig.ConfigComponent;
import remoteconfig.ConfigSettings;
import remoteconfig.RemoteConfig;
import remoteconfig.SettingsTask;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;


public class MainActivity extends BillingActivity {

    /**
     * Created in onCreate; onResume, onBackPressed and onConfigurationChanged dereference it
     * without a null check, so they rely on onCreate having completed.
     */
    public FileExplorer mediaManager;
    /**
     * Used in onActivityResult to add a shortcut after a MODE_ONE document pick.
     */
    public AddShortcutView fileSystemController;
    /**
     * Its listeners are registered again on every resume that gets past the first-boot check.
     */
    public PlayerControls permissionController;
    /**
     * Receives new intents and provides the drawer host, search selector and album editor used by
     * the other callbacks.
     */
    public MainController navigationController;
    /**
     * Created with the activity, so onDestroy unregisters the same instance that onCreate
     * registered.
     */
    public final BatteryReceiver batteryReceiver = new BatteryReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The body is wrapped so that any Throwable, checked ones included, leaves unchanged
        // through sneakyThrow without needing a throws clause.
        try {
            super.onCreate(savedInstanceState);
            setContentView(com.lorrivel.R.layout.activity_main_presentation);

            // Lets the window extend under the system bars; applyBarVisibility then sets the bars,
            // and onConfigurationChanged repeats that call.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            DisplayUtils.applyBarVisibility(this);

            // These caches are static, so they outlive a previous instance of this activity;
            // clearing them makes the new screen list folders afresh.
            DriveStorageProvider.cache.clear2();
            DropboxFileSystem.metadataCache.clear2();
            DocumentLister.clearTempCache();

            // The explorer must exist before the controllers below, because each of them takes it
            // in its constructor.
            mediaManager = new FileExplorer(this, new ProviderFileEntry(this, "Files:Images"));
            navigationController = new MainController(this, mediaManager);
            permissionController = new PlayerControls(this, navigationController, mediaManager);
            fileSystemController = new AddShortcutView(this, navigationController, mediaManager);
            SelectionPanel selectionPanel = new SelectionPanel(this, navigationController, mediaManager);

            StoragePaths.bindTranslatorButton(this, getWindow().getDecorView());
            // Wrapped on its own, so a registration failure does not abort the rest of onCreate;
            // onDestroy tolerates the missing registration.
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.BATTERY_CHANGED");
                filter.addAction("android.intent.action.BATTERY_LOW");
                filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
                filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
                registerReceiver(batteryReceiver, filter);
            } catch (Exception e) {
                // Registration failures are ignored.
            }
            startBillingConnection(this);

            DbHelperImpl dbHelper = new DbHelperImpl(this);
            // The flag defaults to true when absent, so on a fresh install permissions are not
            // requested here; they are only requested once the flag has been stored as false.
            if (!dbHelper.getBoolean("_first_app_boot", true)) {
                requestStoragePermissions(this);
            }

            // Posts three tasks on the main-thread Handler, one at 1000 ms and two at 5000 ms;
            // each task receives this activity.
            new Handler().postDelayed(new androidx.emoji2.text.m_2(1, this), 1000L);
            new Handler().postDelayed(new p2_2(1, this), 5000L);

            new Handler().postDelayed(new androidx.activity.g_2(2, this), 5000L);
        } catch (Throwable thrown) {
            // sneakyThrow never returns, and writing throw here lets the compiler treat the catch
            // block as ending the method.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The existing controllers stay in place and only react to the new intent; getIntent()
        // keeps returning the old intent because setIntent is not called.
        navigationController.handleIntent(intent);
    }

    @Override
    public final void onResume() {
        try {
            super.onResume();

            DbHelperImpl dbHelper = new DbHelperImpl(this);
            // On first boot the remote config fetch, error dialog, Dropbox token copy, reload and
            // listener registration are all skipped.
            if (dbHelper.getBoolean("_first_app_boot", true)) { return; }

            ActivityHolder activityHolder = new ActivityHolder(this);
            UpdateHandler updateHandler = new UpdateHandler(this);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            registry.checkNotDeleted();
            RemoteConfig remoteConfig = ((ConfigComponent) registry.components.get(ConfigComponent.class)).getDefault();
            ConfigSettings.Builder settingsBuilder = new ConfigSettings.Builder();
            settingsBuilder.fetchInterval = 1000L;
            ConfigSettings settings = new ConfigSettings(settingsBuilder);
            // Applies settings with a fetch interval of 1000 by running a task on the remote
            // config executor; the call is not awaited.
            SettingsTask settingsTask = new SettingsTask(remoteConfig, settings);
            Executor executor = remoteConfig.executor;
            Tasks.call(executor, settingsTask);
            com.google.firebase.remoteconfig.internal.ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
            com.google.firebase.remoteconfig.internal.ConfigMetadataClient metadata = fetchHandler.g;
            long defaultInterval = com.google.firebase.remoteconfig.internal.ConfigFetchHandler.i;
            // Reads the stored minimum fetch interval by key, and falls back to the handler's
            // static default when nothing is stored.
            long minimumInterval = metadata.a.getLong("minimum_fetch_interval_in_seconds", defaultInterval);
            Task fetchTask = fetchHandler.e.b();
            FetchContinuation fetchContinuation = new FetchContinuation(fetchHandler, minimumInterval);
            // The fetch continues on the handler's executor with the minimum interval, then a step
            // on the direct executor, then activation on the config executor. A failure at any
            // stage skips the later onSuccessTask steps and goes straight to the completion
            // listener.
            Task activateTask = fetchTask.continueWithTask(fetchHandler.c, fetchContinuation)
                    .onSuccessTask(DirectExecutor.INSTANCE, new q8_2())
                    .onSuccessTask(executor, new ConfigActivator(remoteConfig));
            MessagingCallback callback = new MessagingCallback(activityHolder, remoteConfig, updateHandler);
            // Because the listener is bound to the activity, the Tasks library removes it when the
            // activity stops, so the callback cannot fire on a stopped screen.
            activateTask.addOnCompleteListener(activityHolder.activity, callback);

            SharedPreferences preferences = getSharedPreferences("MediaManager", Context.MODE_PRIVATE);
            // The text under the "success" key is shown as the last failed action; an absent or
            // empty value means no dialog.
            String lastError = preferences.getString("success", null);
            if (!TextUtils.isEmpty(lastError)) {
                // The dialog is skipped while the search selector is open; when shown, it cannot
                // be cancelled, so only OK closes it.
                if (!navigationController.searchHelper.isSelectorVisible()) {
                    String success = StoragePaths.getLocalizedString(com.lorrivel.R.string.occurred_error_in_action) + ":  \n" + lastError;
                    MessageDialog groupDialog = new MessageDialog(this, ResourceUtils.translate(StoragePaths.appContext, "Error!"), success);
                    groupDialog.dialog.setCancelable(false);
                    groupDialog.setOkButton(StoragePaths.getLocalizedString(android.R.string.ok), new ClickDispatcher(2, this));
                    groupDialog.showDialog();
                }
            }

            CloudAccount account = new CloudAccount(this, "Dropbox:");
            // The credential is copied only when the SDK holds one and the account has no
            // "_access_token" yet; once stored, later resumes skip this block.
            if (Auth.getDbxCredential() != null && ContentValuesReader.getString(account.settings.read("_access_token"), "_access_token", null) == null) {
                String accessToken = Auth.getDbxCredential().toString();
                account.database.putValue(accessToken, "_access_token");
                DropboxClient.accountCallback.notifyChanged();
            }

            // Reloads only when the adapter is empty, so returning to a filled list keeps its
            // contents and position.
            if (mediaManager.currentAdapterItems().isEmpty()) {
                mediaManager.reloadWithScroll();
            }
            permissionController.registerListeners();
            navigationController.albumEditor.updateView();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Holds the root path where the exit toast was last shown. It starts empty and is never
     * cleared, so a later back press at that same root exits at once.
     */
    public String lastBackPath = "";
    @Override
    public final void onBackPressed() {
        ProviderFileEntry documentFile = mediaManager.currentFolder;
        DrawerLayout drawerLayout = (DrawerLayout) navigationController.mainScreen.findDrawerView(com.lorrivel.R.id.drawer_layout);
        boolean drawerOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
        // The back steps are taken in priority order: close the drawer, clear an active selection,
        // deselect the folder, leave special roots, go up one level, hide search, and finally
        // confirm exit.
        if (drawerOpen) {
            navigationController.mainScreen.closeDrawerDeferred();
            return;
        }
        // While the picker selector panel is visible, back does not clear the selection here and
        // moves on to the folder checks instead.
        if (mediaManager.selection.state.active && !mediaManager.hostActions.getPanel().isSelectorVisible()) {
            mediaManager.clearSelection();
            return;
        }
        if (documentFile.isChecked()) {
            documentFile.setSelected(false);
            mediaManager.reload();
            return;
        }
        boolean isRoot = documentFile.isRoot();
        String path = documentFile.path;
        // A root counts as special when it starts with "Lists:" or "Clouds:", is a contacts id, or
        // is a cloud path; for example the root "Clouds:" goes to "Favorites:", while a local root
        // falls through.
        if (isRoot) {
            File storageDir = Provider.externalStorageDir;
            boolean contactsPath = DocumentPaths.isContactsId(path);
            boolean listsOrContacts = path.startsWith("Lists:") ? true : contactsPath;
            boolean cloudsOrOther = path.startsWith("Clouds:") ? true : listsOrContacts;
            if (!CloudFileAccess.isCloudPath(path) ? cloudsOrOther : true) {
                mediaManager.openFolder(new ProviderFileEntry(this, "Favorites:"));
                return;
            }
        }
        if (!documentFile.isRoot()) {
            // For any non-root folder, back opens the parent id derived from the path.
            mediaManager.openFolder(new ProviderFileEntry(this, DocumentPath.getParentDocumentId(path)));
            return;
        }
        if (navigationController.searchHelper.isSelectorVisible()) {
            navigationController.searchHelper.hideSelector();
            return;
        }
        // The first back press at a root shows a toast and records the path; the next press at the
        // same path reaches super, which finishes the activity.
        if (!path.equals(lastBackPath)) {
            MessageDialog.showToast(this, StoragePaths.getLocalizedString(com.lorrivel.R.string.press_again_to_exit), false);
            lastBackPath = path;
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        try {
            // Wrapped because the registration in onCreate may have failed, in which case
            // unregistering throws.
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            // The receiver may not have been registered.
        }
        super.onDestroy();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity is not recreated here, so the bar flags and explorer views are reapplied by
        // hand after rotation or resize.
        DisplayUtils.applyBarVisibility(this);
        mediaManager.initViews();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        try {
            super.onActivityResult(requestCode, resultCode, resultData);

            // For every successful result that carries a Uri, a persistable grant is taken,
            // whatever the request code; only MODE_ONE also records it.
            if (resultCode == RESULT_OK && resultData != null && resultData.getData() != null) {
                ContentResolver contentResolver = getContentResolver();
                contentResolver.takePersistableUriPermission(resultData.getData(), 3);
                if (requestCode == IntentUtils.MODE_ONE) {
                    RecentDocStore recentStore = new RecentDocStore(this);
                    // The returned Uri is turned into a document id, stored as a recent entry, and
                    // then a shortcut is added.
                    String uri = DocumentPath.getDocumentIdFromUri(this, resultData.getData());
                    recentStore.updateRecentEntry(uri);
                    fileSystemController.addShortcut();
                }
            }

            if (resultCode == RESULT_OK) {
                // For MODE_TWO, the Drive account gets the literal "access_token", the authAccount
                // extra as both name and email, and the accountType extra. MODE_FOUR only notifies
                // the picker callback.
                if (requestCode == IntentUtils.MODE_TWO) {
                    Intent intent = resultData;
                    if (intent != null && intent.getExtras() != null) {
                        KeyValueDatabase account = new CloudAccount(this, "Drive:").database;
                        account.putValue("access_token", "_access_token");
                        account.putValue(resultData.getExtras().getString("authAccount"), "_account_name");
                        account.putValue(resultData.getExtras().getString("authAccount"), "_user_email");
                        account.putValue(resultData.getExtras().getString("accountType"), "_account_type");
                        DriveHelper.pickerCallback.notifyChanged();
                    }
                } else if (requestCode == IntentUtils.MODE_FOUR) {
                    DriveHelper.pickerCallback.notifyChanged();
                }
            }

            // Before starting Dropbox OAuth, exactly one activity must handle the "db-" VIEW
            // intent, and it must belong to this package.
            if (resultCode == RESULT_OK && requestCode == IntentUtils.MODE_THREE && resultData != null && resultData.getExtras() != null) {
                CloudAccountBase account = new CloudAccount(this, "Dropbox:");
                String accountName = resultData.getExtras().getString("authAccount");
                KeyValueDatabase database = account.database;
                database.putValue(accountName, "_account_name");
                database.putValue(resultData.getExtras().getString("authAccount"), "_user_email");
                database.putValue(resultData.getExtras().getString("accountType"), "_account_type");

                String[] scopeArray = {"files.content.write", "files.content.read"};
                DbxRequestConfig appInfo = new DbxRequestConfig("db-DROPBOX_APP_KEY");
                List scopes = Arrays.asList(scopeArray);

                Object authState = AuthActivity.result;
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                String url = "db-".concat("DROPBOX_APP_KEY");
                // The probe Uri has the form "<scheme>://1/connect", built from the same scheme
                // string as url.
                viewIntent.setData(Uri.parse(url + "://" + 1 + "/" + "connect"));
                PackageManager packageManager = getPackageManager();
                int index = 0;
                List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(viewIntent, 0);

                boolean canAuthenticate = true;
                // If no handler is registered, an IllegalStateException is thrown, and the catch
                // below rethrows it.
                if (!(resolveInfo.size() != 0)) {
                    String msg = "URI scheme in your app's manifest is not set up correctly. You should have a " + AuthActivity.class.getName() + " with the scheme: " + url;
                    throw new IllegalStateException(msg.toString());
                }

                String scope = null;
                // With more than one handler, a warning dialog is shown and canAuthenticate stays
                // false, so OAuth is not started.
                if (resolveInfo.size() > 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Security alert");
                    builder.setMessage("Another app on your phone may be trying to pose as the app you are currently using. The malicious app can't access your account, but linking to Dropbox has been disabled as a precaution. Please contact support@dropbox.com.");
                    builder.setPositiveButton("OK", new DismissClickListener());
                    builder.show();
                    canAuthenticate = false;
                } else {
                    ResolveInfo firstResolve = resolveInfo.get(0);
                    // With a single handler, an exception is thrown if it has no activity info or
                    // lives in another package.
                    if (!((firstResolve != null ? firstResolve.activityInfo : null) != null
                            && Intrinsics.areEqual(getPackageName(), firstResolve.activityInfo.packageName))) {
                        String msg = "There must be a " + AuthActivity.class.getName() + " within your app's package registered for your URI scheme (" + url + "). However, it appears that an activity in a different package is registered for that scheme instead. If you have multiple apps that all want to use the same accesstoken pair, designate one of them to do authentication and have the other apps launch it and then retrieve the token pair from it.";
                        throw new IllegalStateException(msg.toString());
                    }
                }

                if (canAuthenticate) {
                    if (scopes != null) {
                        Collection collection = scopes;
                        Charset charset = Charsets.UTF_8;
                        // Joins the scopes with single spaces; for example ["files.content.write",
                        // "files.content.read"] becomes "files.content.write files.content.read".
                        StringBuilder joined = new StringBuilder();
                        for (String part : (Collection<String>) collection) {
                            if (index > 0) {
                                joined.append(" ");
                            }
                            joined.append(part);
                            index++;
                        }
                        scope = joined.toString();
                    }

                    // Receives the scope list itself, together with the request config and the
                    // default host.
                    Auth.startOAuth2PKCE(this, "DROPBOX_APP_KEY", appInfo, DbxHost.DEFAULT, scopes);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked under erasure, so the original Throwable propagates without
        // wrapping, and nothing is ever returned.
        throw (T) thrown;
    }
}
