/*
 * Prepares app-wide state when an activity is created. It copies dozens of theme colors and
 * dimensions from resources into the shared ThemeRegistry map, points StoragePaths.appContext at
 * itself and builds a storage permission helper. Billing is opt-in through startBillingConnection,
 * which creates the billing helper and binds the Play billing service; until then billingManager
 * is null and the pause, destroy and resume hooks skip their billing work. Once billing is
 * started, those hooks act on the static BillingHelper.manager rather than on the field, and
 * resuming re-attaches that manager to this activity and refreshes purchases. Permission requests
 * are chosen by API level, and a refused request 1000 brings a toast and a delayed
 * DispatchRunnable.
 */
package app.billing2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import androidx.appcompat.app.AppCompatActivity;

import app.theme.ThemeRegistry;
import app.theme.ThemeUtils;

import app.storage.DispatchRunnable;
import app.storage.StoragePermissions;

import app.billing.BillingHelper;
import app.billing.BillingManager;
import app.billing.PurchaseResponseHandler;

import app.task2.s_2;
import app.task2.BillingClient;
import app.task2.BillingResponse;
import app.task2.BillingResult;
import app.task2.x_2;
import app.task2.y;

import app.deps.ThumbnailListener;
import app.translate.TranslationDialog;
import app.media2.StoragePaths;
import app.ui.dialog.MessageDialog;

import app.billingutil.BillingLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingActivity extends AppCompatActivity {
   public static final int STATUS_OK;
   /**
    * onResume calls translate(false) on this only when it is non-null; nothing in this class
    * assigns it.
    */
   public TranslationDialog drawerController;
   /**
    * Built in onCreate, so the permission methods below rely on onCreate having run first.
    */
   public StoragePermissions permissionHelper;
   /**
    * Stays null until startBillingConnection; the lifecycle hooks test it only as a marker and
    * then work on the static BillingHelper.manager.
    */
   public BillingHelper billingManager;

   static {
      STATUS_OK = 0;
   }

   public BillingActivity() {
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A static reference to the activity, written again in onResume so it follows whichever
      // activity was last in the foreground.
      StoragePaths.appContext = this;
      // The builder collects values under the same names as their resource ids; nothing is shared
      // until the copy below.
      ThemeRegistry theme = new ThemeUtils.Builder(this);
      theme.put("Main_Color_StatusBar", theme.color(R.color.Main_Color_StatusBar));
      theme.put("Main_Color_NavigationBar", theme.color(R.color.Main_Color_NavigationBar));
      theme.put("Main_Color", theme.color(R.color.Main_Color));
      theme.put("Main_Color_Text", theme.color(R.color.Main_Color_Text));
      theme.put("Main_Color_Image", theme.color(R.color.Main_Color_Image));
      theme.put("Main_Color_TitleBar", theme.color(R.color.Main_Color_TitleBar));
      theme.put("Main_Color_TitleBar_Text", theme.color(R.color.Main_Color_TitleBar_Text));
      theme.put("Main_Color_TitleBar_Image", theme.color(R.color.Main_Color_TitleBar_Image));
      theme.put("Main_Color_SubTitleBar", theme.color(R.color.Main_Color_SubTitleBar));
      theme.put("Main_Color_SubTitleBar_Text", theme.color(R.color.Main_Color_SubTitleBar_Text));
      theme.put("Main_Color_SubTitleBar_Image", theme.color(R.color.Main_Color_SubTitleBar_Image));
      theme.put("Main_Dimen_TextSize", theme.dimen(R.dimen.Main_Dimen_TextSize));
      theme.put("Main_Dimen_TitleBar_TextSize", theme.dimen(R.dimen.Main_Dimen_TitleBar_TextSize));
      theme.put("Main_Dimen_SubTitleBar_TextSize", theme.dimen(R.dimen.Main_Dimen_SubTitleBar_TextSize));
      theme.put("Item_Color", theme.color(R.color.Item_Color));
      theme.put("Item_Color_File", theme.color(R.color.Item_Color_File));
      theme.put("Item_Color_Folder", theme.color(R.color.Item_Color_Folder));
      theme.put("Item_Color_Text", theme.color(R.color.Item_Color_Text));
      theme.put("Item_Color_Image", theme.color(R.color.Item_Color_Image));
      theme.put("Item_Color_TitleBar", theme.color(R.color.Item_Color_TitleBar));
      theme.put("Item_Color_TitleBar_Text", theme.color(R.color.Item_Color_TitleBar_Text));
      theme.put("Item_Color_TitleBar_Image", theme.color(R.color.Item_Color_TitleBar_Image));
      theme.put("Item_Dimen_Padding", theme.dimen(R.dimen.Item_Dimen_Padding));
      theme.put("Item_Dimen_TextSize", theme.dimen(R.dimen.Item_Dimen_TextSize));
      theme.put("Item_Dimen_TitleBar_TextSize", theme.dimen(R.dimen.Item_Dimen_TitleBar_TextSize));
      theme.put("Window_Color", theme.color(R.color.Window_Color));
      theme.put("Window_Color_Text", theme.color(R.color.Window_Color_Text));
      theme.put("Window_Color_Image", theme.color(R.color.Window_Color_Image));
      theme.put("Window_Color_TitleBar", theme.color(R.color.Window_Color_TitleBar));
      theme.put("Window_Color_TitleBar_Text", theme.color(R.color.Window_Color_TitleBar_Text));
      theme.put("Window_Color_TitleBar_Image", theme.color(R.color.Window_Color_TitleBar_Image));
      theme.put("Window_Color_SubTitleBar", theme.color(R.color.Window_Color_SubTitleBar));
      theme.put("Window_Color_SubTitleBar_Text", theme.color(R.color.Window_Color_SubTitleBar_Text));
      theme.put("Window_Color_SubTitleBar_Image", theme.color(R.color.Window_Color_SubTitleBar_Image));
      theme.put("Window_Dimen_TextSize", theme.dimen(R.dimen.Window_Dimen_TextSize));
      theme.put("Window_Dimen_TitleBar_TextSize", theme.dimen(R.dimen.Window_Dimen_TitleBar_TextSize));
      theme.put("Window_Dimen_SubTitleBar_TextSize", theme.dimen(R.dimen.Window_Dimen_SubTitleBar_TextSize));
      theme.put("Drawer_Color", theme.color(R.color.Drawer_Color));
      theme.put("Drawer_Color_Text", theme.color(R.color.Drawer_Color_Text));
      theme.put("Drawer_Color_Image", theme.color(R.color.Drawer_Color_Image));
      theme.put("Drawer_Color_TitleBar", theme.color(R.color.Drawer_Color_TitleBar));
      theme.put("Drawer_Color_TitleBar_Text", theme.color(R.color.Drawer_Color_TitleBar_Text));
      theme.put("Drawer_Color_TitleBar_Image", theme.color(R.color.Drawer_Color_TitleBar_Image));
      theme.put("Drawer_Color_Menu", theme.color(R.color.Drawer_Color_Menu));
      theme.put("Drawer_Color_Menu_Text", theme.color(R.color.Drawer_Color_Menu_Text));
      theme.put("Drawer_Color_Menu_Image", theme.color(R.color.Drawer_Color_Menu_Image));
      theme.put("Drawer_Color_Menu_TitleBar", theme.color(R.color.Drawer_Color_Menu_TitleBar));
      theme.put("Drawer_Color_Menu_TitleBar_Text", theme.color(R.color.Drawer_Color_Menu_TitleBar_Text));
      theme.put("Drawer_Color_Menu_TitleBar_Image", theme.color(R.color.Drawer_Color_Menu_TitleBar_Image));
      theme.put("Drawer_Dimen_TextSize", theme.dimen(R.dimen.Drawer_Dimen_TextSize));
      theme.put("Drawer_Dimen_TitleBar_TextSize", theme.dimen(R.dimen.Drawer_Dimen_TitleBar_TextSize));
      theme.put("Drawer_Dimen_Menu_TextSize", theme.dimen(R.dimen.Drawer_Dimen_Menu_TextSize));
      theme.put("Drawer_Dimen_Menu_TitleBar_TextSize", theme.dimen(R.dimen.Drawer_Dimen_Menu_TitleBar_TextSize));
      // Clearing before putAll replaces the shared map as a whole, so no entry from an earlier
      // fill survives.
      ThemeRegistry.sharedValues.clear();
      ThemeRegistry.sharedValues.putAll(theme.values);
      this.permissionHelper = new StoragePermissions(this);
   }

   @Override
   public final void onPause() {
      if (this.billingManager != null) {
         // Every view in the manager's list gets c() before the superclass pause; the cast throws
         // ClassCastException if views is not an ArrayList.
         Iterator<w7.g_2> iterator = ((ArrayList<w7.g_2>) BillingHelper.manager.adViews.views).iterator();

         while (iterator.hasNext()) {
            w7.g_2 adView = iterator.next();
            adView.c();
         }
      }

      super.onPause();
   }

   @Override
   public void onDestroy() {
      if (this.billingManager != null) {
         // Same walk as in onPause, but calling a() on each view before the activity is destroyed.
         Iterator<w7.g_2> iterator = ((ArrayList<w7.g_2>) BillingHelper.manager.adViews.views).iterator();

         while (iterator.hasNext()) {
            w7.g_2 adView = iterator.next();
            adView.a();
         }
      }

      super.onDestroy();
   }

   @Override
   public void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      // getClass() serves only as a null check: it throws NullPointerException if
      // startBillingConnection has not run yet.
      this.billingManager.getClass();
      BillingHelper.manager.showAds();
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      final StoragePermissions helper = this.permissionHelper;
      // Again only a null check, here on the helper built in onCreate.
      helper.getClass();
      // Only request code 1000 is handled; results for other codes are ignored here.
      if (requestCode == 1000) {
         boolean anyResults = grantResults.length > 0;
         int count = grantResults.length;
         int index = 0;

         // Granted only when there is at least one result and none of them was denied
         boolean allGranted;
         // Examples: {0, 0} walks to index 2 and yields true; {0, -1} stops at index 1 with false;
         // an empty array exits at once with anyResults, which is false.
         while (true) {
            allGranted = false;
            if (index >= count) {
               allGranted = anyResults;
               break;
            }

            if (grantResults[index] != 0) {
               break;
            }

            ++index;
         }

         if (!allGranted) {
            final Context context = helper.activity;
            // Shows the request_permission text as a toast, then after 500 ms runs
            // DispatchRunnable(0, context) on a Handler tied to the calling thread's looper.
            MessageDialog.showToast(context, context.getString(R.string.request_permission), false);
            (new Handler()).postDelayed(new DispatchRunnable(0, context), 500L);
         }
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      StoragePaths.appContext = this;
      if (this.billingManager != null) {
         // The manager is static, so it is re-pointed at each activity that resumes.
         BillingManager manager = BillingHelper.manager;
         manager.activity = this;
         // Purchases are refreshed only when the client already reports ready; otherwise nothing
         // is queried here.
         if (manager.billingClient.isReady()) {
            manager.queryPurchases();
         }
      }

      if (this.drawerController != null) {
         this.drawerController.translate(false);
      }

   }

   public final void startBillingConnection(BillingActivity activity) {
      // A new helper replaces any earlier one; the code after it reads the manager through the
      // static field, not through the helper.
      this.billingManager = new BillingHelper(activity, new ThumbnailListener(this));
      BillingManager billingMgr = BillingHelper.manager;
      // The parameter is reused: it now holds the manager's activity, and a null there aborts
      // before any client is created.
      activity = billingMgr.activity;
      if (activity == null) {
         throw new IllegalArgumentException("Please provide a valid Context.");
      }

      // Each call replaces the manager's client, and the state checks below run against this new
      // instance.
      billingMgr.billingClient = new BillingClient(true, activity, billingMgr);
      // Every path that does not bind reports to this handler through onSetupFinished; on the
      // bound path it is handed to the s_2 connection instead.
      PurchaseResponseHandler billingResponseHandler = new PurchaseResponseHandler(billingMgr);

      BillingResult billingResult;
      BillingClient billingClient;
      Intent serviceIntent;
      // Every break out of this block lands below, which resets the state to 0 and reports
      // BILLING_UNAVAILABLE.
      unavailable: {
         // Field a is the client's connection state; the log texts tie 1 to connecting and 3 to
         // closed, and the unavailable path sets 0.
         if (billingMgr.billingClient.isReady()) {
            BillingLog.verbose("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingResult = BillingResponse.OK;
         } else if (billingMgr.billingClient.a == 1) {
            BillingLog.warn("BillingClient", "Client is already in the process of connecting to billing service.");
            billingResult = BillingResponse.ALREADY_CONNECTING;
         } else if (billingMgr.billingClient.a == 3) {
            BillingLog.warn("BillingClient", "Client was already closed and can\'t be reused. Please create another instance.");
            billingResult = BillingResponse.CLIENT_CLOSED;
         } else {
            billingClient = billingMgr.billingClient;
            // Marking the state as connecting first means a second call during setup gets
            // ALREADY_CONNECTING.
            billingClient.a = 1;
            y receiverManager = billingClient.d;
            receiverManager.getClass();
            IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
            x_2 receiver = (x_2) receiverManager.o;
            Context context = (Context) receiverManager.n;
            // Flag b keeps the receiver from being registered twice; it is set only after
            // registerReceiver returns.
            if (!receiver.b) {
               // Android 14 refuses a receiver for another app's broadcasts (here the Play
               // Store's) unless it is registered as exported; the flag exists from API 33.
               if (Build.VERSION.SDK_INT >= 33) {
                  context.registerReceiver((x_2) receiver.c.o, intentFilter, Context.RECEIVER_EXPORTED);
               } else {
                  context.registerReceiver((x_2) receiver.c.o, intentFilter);
               }
               receiver.b = true;
            }

            BillingLog.verbose("BillingClient", "Starting in-app billing setup.");
            // Stored in g so that bindService below uses this connection, which carries the
            // response handler.
            billingClient.g = new s_2(billingClient, billingResponseHandler);
            serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            // Restricting the intent to the Play Store package keeps other apps' services out of
            // the lookup.
            serviceIntent.setPackage("com.android.vending");
            List<ResolveInfo> services = billingClient.context.getPackageManager().queryIntentServices(serviceIntent, 0);
            // No matching service means the device has no billing service to bind.
            if (services == null || services.isEmpty()) {
               break unavailable;
            }

            // Only the first match is used.
            ResolveInfo resolveInfo = services.get(0);
            if (resolveInfo.serviceInfo == null) {
               break unavailable;
            }

            String packageName = resolveInfo.serviceInfo.packageName;
            String serviceName = resolveInfo.serviceInfo.name;
            // Checks the resolved package again and needs a service class name to build an
            // explicit component.
            if (!"com.android.vending".equals(packageName) || serviceName == null) {
               BillingLog.warn("BillingClient", "The device doesn\'t have valid Play Store.");
               break unavailable;
            }

            ComponentName componentName = new ComponentName(packageName, serviceName);
            Intent bindIntent = new Intent(serviceIntent);
            bindIntent.setComponent(componentName);
            // The library version travels with the bind request as an extra.
            bindIntent.putExtra("playBillingLibraryVersion", billingClient.libraryVersion);
            // Flag 1 is Context.BIND_AUTO_CREATE; a false return means the system refused the
            // binding.
            if (!billingClient.context.bindService(bindIntent, billingClient.g, 1)) {
               BillingLog.warn("BillingClient", "Connection to Billing service is blocked.");
               break unavailable;
            }

            BillingLog.verbose("BillingClient", "Service was bonded successfully.");
            // The handler has been handed to the s_2 connection and is not called here.
            return;
         }

         // Reached for the ready, already-connecting and closed outcomes, each reported once
         // without touching the state.
         billingResponseHandler.onSetupFinished(billingResult);
         return;
      }

      billingClient = billingMgr.billingClient;
      // Resetting the state to 0 lets a later call try to connect again instead of landing in the
      // connecting branch.
      billingClient.a = 0;
      BillingLog.verbose("BillingClient", "Billing service unavailable on device.");
      billingResult = BillingResponse.BILLING_UNAVAILABLE;
      billingResponseHandler.onSetupFinished(billingResult);
   }

   /**
    * The activity is used only on devices below API 23, whose media list is reloaded directly.
    */
   public final void requestStoragePermissions(MainActivity activity) {
      // API 33 and above ask for the separate media read permissions; 23 to 32 ask for external
      // storage read and write.
      if (Build.VERSION.SDK_INT >= 33) {
         this.permissionHelper.requestPermissions("android.permission.WAKE_LOCK", "android.permission.INTERNET", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO");
      } else if (Build.VERSION.SDK_INT >= 23) {
         this.permissionHelper.requestPermissions("android.permission.WAKE_LOCK", "android.permission.INTERNET", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
      } else {
         // Runtime permissions only exist from API 23 on, older devices go on directly
         activity.mediaManager.reloadWithScroll();
      }

   }
}
