package app.drawer;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import app.media2.MiscUtils;
import app.providers.ProviderFileEntry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** t-ui's test helper: starts MainActivity as the launcher does and drives its drawer. */
public final class MainScreenDriver {
    private MainScreenDriver() {}

    /** Launcher start, terms accepted with the app's own OK button, explorer on Files:Images. */
    public static MainActivity start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View ok = activity.findViewById(R.id.bt_terms_ok);
        if (activity.findViewById(R.id.l_terms).getVisibility() == View.VISIBLE) ok.performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        waitFor(() -> MiscUtils.isTaskDone(activity.mediaManager.loadTask));
        return activity;
    }

    /** Opens the drawer with the toolbar button; the drawer slides over frames. */
    public static DrawerLayout openDrawer(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.img_toolbar).performClick();
        frames(drawer, 60);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        return drawer;
    }

    /** Runs n frames of 16 ms, each with the drawer's computeScroll. */
    public static void frames(DrawerLayout drawer, int n) {
        for (int frame = 0; frame < n; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /** Opens a folder through the explorer's own entry and waits for its listing. */
    public static void open(MainActivity activity, String documentId) {
        // A running load makes openFolder ignore the call, so wait for it first.
        waitFor(() -> MiscUtils.isTaskDone(activity.mediaManager.loadTask));
        activity.mediaManager.openFolder(new ProviderFileEntry(activity, documentId));
        waitFor(() -> MiscUtils.isTaskDone(activity.mediaManager.loadTask));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** The names of the items on the explorer's first page (the whole folder). */
    public static java.util.List<String> shown(MainActivity activity) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (app.recycle.RecycleBin item : activity.mediaManager.firstPageItems()) names.add(item.resolveName());
        java.util.Collections.sort(names);
        return names;
    }

    /** Taps (or long-presses) the explorer cell of the item with this name on the current page. */
    public static void tapCell(MainActivity activity, String name, boolean longPress) {
        androidx.recyclerview.widget.RecyclerView grid = activity.mediaManager.currentRecyclerView();
        java.util.List<app.recycle.RecycleBin> items = ((app.explorer2.ItemAdapter) grid.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).resolveName())) {
                grid.scrollToPosition(i);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                View cell = grid.findViewHolderForAdapterPosition(i).itemView;
                if (longPress) cell.performLongClick(); else cell.performClick();
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                return;
            }
        }
        throw new AssertionError(name + " not shown in " + shown(activity));
    }

    /** Polls (main looper idled between short sleeps) until the condition holds or 20 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        return condition.getAsBoolean();
    }
}
