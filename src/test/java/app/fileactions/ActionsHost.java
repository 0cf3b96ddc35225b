package app.fileactions;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.explorer.FileExplorer;
import app.media2.MiscUtils;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host for the explorer's menus and dialogs: starts MainActivity as the launcher does, accepts
 * the terms, puts small files in the app's storage and drives the app's own views.
 */
public final class ActionsHost {
    public static final String AUTHORITY = "com.lorrivel.documents";

    public final MainActivity activity;
    public final FileExplorer explorer;

    private ActionsHost(MainActivity activity) {
        this.activity = activity;
        this.explorer = activity.mediaManager;
    }

    /** Starts the app from the launcher, with storage access granted, and accepts the terms. */
    public static ActionsHost start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        // A device with its primary storage in place.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app keeps its storage folder in a static from the first test of the run, while
        // Robolectric gives each test a new one: the folder must exist as on a device.
        Provider.externalStorageDir.mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle(2000);
        activity.findViewById(R.id.bt_terms_ok).performClick();
        idle(6000);
        return new ActionsHost(activity);
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits for work on background threads, running the main looper between short sleeps. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle(50);
        }
        idle(200);
    }

    /**
     * Waits until no AsyncTask of the app is running and the main looper has run what they
     * posted, so no task of one test finishes in the next. Test classes call it after each test.
     */
    public static void quiet() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /**
     * A folder under the app's primary storage, with the given files of small text ("text of "
     * and the name); a name ending in "/" is an empty folder.
     */
    public static File folder(String name, String... files) throws IOException {
        File dir = new File(Provider.externalStorageDir, name);
        // Storage outlives a test within one sandbox: the folder starts empty.
        delete(dir);
        dir.mkdirs();
        for (String f : files) {
            File file = new File(dir, f);
            if (f.endsWith("/")) {
                file.mkdirs();
                continue;
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(("text of " + f).getBytes());
            }
        }
        return dir;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /** Opens a document id in the explorer and waits until its items are on screen. */
    public void open(String documentId) {
        explorer.openFolder(new ProviderFileEntry(activity, documentId));
        settle();
    }

    /** Waits for the running load of the explorer. */
    public void settle() {
        waitFor(() -> MiscUtils.isTaskDone(explorer.loadTask));
    }

    /** Waits until the grid shows a cell with the given name. */
    public void waitForCell(String name) {
        waitFor(() -> cell(name) != null && MiscUtils.isTaskDone(explorer.loadTask));
    }

    /** The view intent of the latest chooser the app started, or null; earlier starts are dropped. */
    public Intent openedFile() {
        Intent found = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) found = next.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return found;
    }

    /** Types a query in the toolbar's search field and sends it. */
    public void search(String query) {
        activity.findViewById(R.id.img_search).performClick();
        idle(100);
        EditText field = activity.findViewById(R.id.edt_search);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(100);
        settle();
    }

    /** The grid cell of the item whose name, without its extension, is given; null if none is shown. */
    public View cell(String name) {
        RecyclerView grid = explorer.currentRecyclerView();
        if (grid == null) return null;
        List<RecycleBin> items = explorer.currentItems();
        for (int i = 0; i < items.size(); i++) {
            String shown = items.get(i).resolveName();
            if (!shown.equals(name) && !shown.startsWith(name + ".")) continue;
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            return holder == null ? null : holder.itemView;
        }
        return null;
    }

    /** Long-presses a cell; the first long press selects, a further one shows the options menu. */
    public Dialog menu(String name) {
        Dialog before = ShadowDialog.getLatestDialog();
        cell(name).performLongClick();
        idle(300);
        if (ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing()) {
            cell(name).performLongClick();
            idle(300);
        }
        return ShadowDialog.getLatestDialog();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view of the latest dialog and returns the dialog shown after it. */
    public static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(300);
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, whose custom view carries it. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }
}
