package com.lorrivel.Activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.media2.MiscUtils;
import app.providers.ProviderFileEntry;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** t-screens' test helper: starts the app's screens as the system does and waits for their work. */
public final class ScreensHarness {
    private ScreensHarness() {}

    /**
     * The folder of these tests on the shared storage. The app resolves "primary:" ids against
     * Provider.externalStorageDir, fixed by the first start in the JVM, so files go there, in a
     * folder of their own.
     */
    public static final String FOLDER = "t-screens";

    /** The app's document id of a path under this tests' folder. */
    public static String id(String relative) {
        return "primary:" + FOLDER + "/" + relative;
    }

    /** The storage is mounted and the user granted the storage permissions. */
    public static void grantStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The screen of the last start(), for a test that plays the system's pause and resume of it. */
    public static ActivityController<MainActivity> screen;

    /** The launcher's start, then the terms' OK when they show: the explorer is up. */
    public static MainActivity start() {
        grantStorage();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        screen = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = screen.get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        if (activity.findViewById(R.id.l_terms).getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.bt_terms_ok).performClick();
        }
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        waitLoad(activity);
        return activity;
    }

    /** Opens a folder through the explorer's own entry and waits for its listing. */
    public static void open(MainActivity activity, String documentId) {
        // A running load makes openFolder ignore the call, so wait for it first.
        waitFor(() -> MiscUtils.isTaskDone(activity.mediaManager.loadTask));
        activity.mediaManager.openFolder(new ProviderFileEntry(activity, documentId));
        waitLoad(activity);
    }

    public static void waitLoad(MainActivity activity) {
        waitFor(() -> MiscUtils.isTaskDone(activity.mediaManager.loadTask));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** A small picture (PNG, or JPEG for .jpg) under the shared storage. */
    public static File picture(String relative) throws IOException {
        File file = new File(Provider.externalStorageDir, FOLDER + "/" + relative);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(relative.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A text file under the shared storage. */
    public static File file(String relative, String text) throws IOException {
        File file = new File(Provider.externalStorageDir, FOLDER + "/" + relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /** Opens the drawer with the toolbar button; the drawer slides over frames. */
    public static DrawerLayout openDrawer(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.img_toolbar).performClick();
        frames(drawer, 60);
        if (!drawer.isDrawerOpen(Gravity.START)) throw new AssertionError("drawer did not open");
        return drawer;
    }

    /** Runs n frames of 16 ms, each with the drawer's computeScroll (what each drawn frame runs). */
    public static void frames(DrawerLayout drawer, int n) {
        for (int frame = 0; frame < n; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /** Polls (main looper idled between short sleeps) until the condition holds or 20 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }
}
