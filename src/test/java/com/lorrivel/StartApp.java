package com.lorrivel;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Activities.ScreensHarness;

import dropbox.DropboxSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import com.android.vending.billing.InAppBillingService;

/**
 * The README's start command: Robolectric as the Android host. It does the host's part and no more:
 * it resolves the component from the manifest as the system would, starts it, runs the main looper,
 * then saves a picture of the window under target/ and prints the texts on screen.
 * -Dstart=main (default): the launcher's MAIN/LAUNCHER activity.
 * -Dstart=picker: the activity another app reaches with a GET_CONTENT intent.
 * -Dstart=provider: the documents provider's roots, and the children of the document -Droot=id (Albums:).
 * -Dstart=message: the push-messaging service with a message (-Dtitle=..., -Dbody=...).
 * -Dstart=dropbox: the launcher's start, the terms' OK, the drawer's Dropbox entry, the account
 * chooser's answer (-Daccount=...) and the sign-in (dropbox.DropboxSignIn): the explorer on Dropbox:.
 * -Dstart=drive: the same to the drawer's Google Drive entry; the account picker is answered by the
 * sign-in stand-in (-Daccount=..., default me@gmail.com), then Drive:'s listing.
 * -Dcloud=folder: before the app starts, the local replacement of the cloud servers over that folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static final String AUTHORITY = "com.lorrivel.documents";

    @Test
    public void start() throws Exception {
        nativeGraphics();
        // A device's primary storage is in place (Robolectric's default state is "removed").
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // A device's Play Store with its billing service (the stand-in: it owns no purchases).
        playStore(new InAppBillingService(RuntimeEnvironment.getApplication()));
        String cloud = System.getProperty("cloud");
        if (cloud != null) {
            cloudserver.DropboxServer.start(new File(cloud));
            cloudserver.DriveServer.start(new File(cloud));
        }
        String what = System.getProperty("start", "main");
        switch (what) {
            case "main":
                show(launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)), what);
                break;
            case "picker":
                show(launch(new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")), what);
                break;
            case "provider":
                provider(System.getProperty("root", "Albums:"));
                break;
            case "message":
                message(System.getProperty("title", "Hello"), System.getProperty("body", "A message"));
                break;
            case "dropbox":
                if (cloud == null) throw new IllegalArgumentException("-Dstart=dropbox needs -Dcloud=<folder>");
                cloud("dropbox", R.id.l_cloud_dropbox, System.getProperty("account", "me@example.org"));
                break;
            case "drive":
                if (cloud == null) throw new IllegalArgumentException("-Dstart=drive needs -Dcloud=<folder>");
                cloud("drive", R.id.l_cloud_drive, System.getProperty("account", "me@gmail.com"));
                break;
            default:
                throw new IllegalArgumentException("-Dstart=main|picker|provider|message|dropbox|drive");
        }
    }

    /**
     * On a device the runtime's JNI constants are set up before any app runs. Robolectric's native
     * runtime sets them up on their first use, and two background decodes that get there at once
     * abort the process ("Class not found: java/nio/FloatBuffer"): a first file decode here, on the
     * main thread, sets them up. The file is empty, so nothing is decoded.
     */
    public static void nativeGraphics() throws java.io.IOException {
        File empty = File.createTempFile("graphics", ".png");
        android.graphics.BitmapFactory.decodeFile(empty.getPath());
        empty.delete();
    }

    /** The last started activity's controller. */
    static ActivityController<? extends Activity> controller;

    /** Resolves the intent to this package's activity as the system does, and starts it. */
    static Activity launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        intent.setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) throw new IllegalStateException("no activity for " + intent);
        String name = found.get(0).activityInfo.name;
        System.out.println("starting " + name);
        intent.setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
        controller.setup();
        settle();
        return controller.get();
    }

    /** The device's Play Store: its billing service, for the app to find and bind, answers with service. */
    public static void playStore(IBinder service) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        Shadows.shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForService(store, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(store, service);
    }

    /** Runs the main looper, delayed posts included, as time passes on a device. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100); // background threads are real threads: let them post their results
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    static void show(Activity activity, String label) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window takes the display the app is given, whose width the app sizes its grid cells from.
        android.util.DisplayMetrics display = activity.getResources().getDisplayMetrics();
        int width = display.widthPixels, height = display.heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen-" + label + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("window: " + activity.getClass().getName() + ", picture: " + out.getAbsolutePath());
        System.out.println("texts on screen:");
        texts(root, "  ");
    }

    static void texts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) System.out.println(indent + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    /** The user's way to a cloud: the terms' OK, the drawer's entry, the account and its sign-in. */
    static void cloud(String name, int entry, String account) throws Exception {
        MainActivity activity = (MainActivity) launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        activity.findViewById(R.id.bt_terms_ok).performClick();
        settle();
        androidx.drawerlayout.widget.DrawerLayout drawer = ScreensHarness.openDrawer(activity);
        activity.findViewById(entry).performClick();
        ScreensHarness.frames(drawer, 60);
        settle();
        if (entry == R.id.l_cloud_dropbox) {
            DropboxSignIn.signIn(controller, account);
        } else {
            GooglePlayServicesSignIn.pickAccount(activity, account);
        }
        settle();
        show(activity, name);
    }

    static void provider(String root) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo info = app.getPackageManager().resolveContentProvider(AUTHORITY, 0);
        Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        System.out.println("roots:");
        try (Cursor roots = app.getContentResolver().query(DocumentsContract.buildRootsUri(AUTHORITY), null, new Bundle(), null)) {
            if (roots == null) System.out.println("  (none published)");
            while (roots != null && roots.moveToNext()) {
                String id = roots.getString(roots.getColumnIndexOrThrow(DocumentsContract.Root.COLUMN_DOCUMENT_ID));
                System.out.println("  " + roots.getString(roots.getColumnIndexOrThrow(DocumentsContract.Root.COLUMN_TITLE)) + " (" + id + ")");
                if (root == null) children(id);
            }
        }
        if (root != null) children(root);
    }

    static void children(String parent) {
        Uri uri = DocumentsContract.buildChildDocumentsUri(AUTHORITY, parent);
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, new Bundle(), null)) {
            System.out.println("children of " + parent + ":");
            if (rows == null) return;
            while (rows.moveToNext()) {
                System.out.println("    " + rows.getString(rows.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
                        + "  [" + rows.getString(rows.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_MIME_TYPE)) + "]");
            }
        }
    }

    static void message(String title, String body) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
        String name = found.get(0).serviceInfo.name;
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1"); // a notification message
        data.putString("gcm.n.title", title);
        data.putString("gcm.n.body", body);
        // the user allowed notifications when the system asked
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        Object service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create().get();
        ((com.google.firebase.messaging.FirebaseMessagingService) service).onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
        settle();
        android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
        System.out.println("notifications:");
        for (android.app.Notification n : org.robolectric.Shadows.shadowOf(manager).getAllNotifications()) {
            System.out.println("  " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
    }
}
