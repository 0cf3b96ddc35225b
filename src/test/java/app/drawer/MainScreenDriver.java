package app.drawer;

import android.view.View;

import com.lorrivel.Activities.Main.MainActivity;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** t-ui's test helper: reads and taps the explorer's cells (ScreensHarness starts the app). */
public final class MainScreenDriver {
    private MainScreenDriver() {}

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
}
