package app.fileops;

import static app.explorer.ExplorerHarness.frames;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.explorer.FileExplorer;
import app.explorer2.ItemAdapter;
import app.explorer2.ItemViewHolder;
import app.filemanager.ui.FileManagerDialog;
import app.fileops2.TransferController;
import app.media2.MiscUtils;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the app as the launcher does and drives its selection and file operations (t-fileops' tests). */
public final class FileOpsHarness {
    private FileOpsHarness() {
    }

    /**
     * The launcher's start, then the terms' OK; the explorer is up. The file-manager dialog's layout
     * is kept in a static for the life of the process; a fresh start has none, so an earlier test's
     * operations do not show in this one's.
     */
    public static MainActivity start() {
        FileManagerDialog.sharedView = null;
        return ScreensHarness.start();
    }

    /** A path under the provider's storage root (fixed for the sandbox's life, unlike Environment's). */
    static File storage(String relative) {
        return new File(Provider.externalStorageDir, relative);
    }

    static File file(String relative, String text) throws IOException {
        File file = storage(relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    static String read(String relative) throws IOException {
        return new String(Files.readAllBytes(storage(relative).toPath()), StandardCharsets.UTF_8);
    }

    /** Opens a folder through the explorer's own entry and waits for its listing. */
    static void open(MainActivity activity, String documentId) {
        waitFor(() -> MiscUtils.isTaskDone(activity.mediaManager.loadTask));
        activity.mediaManager.openFolder(new ProviderFileEntry(activity, documentId));
        waitFor(() -> MiscUtils.isTaskDone(activity.mediaManager.loadTask));
    }

    /** Runs the main looper and lets real background threads work until the condition holds. */
    static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** The cell of the item with this name on the current page. */
    static ItemViewHolder cell(FileExplorer explorer, String fileName) {
        RecyclerView grid = explorer.currentRecyclerView();
        ItemAdapter adapter = (ItemAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (fileName.equals(adapter.getItems().get(i).resolveName())) {
                grid.scrollToPosition(i);
                frames(3);
                return (ItemViewHolder) grid.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("no cell " + fileName);
    }

    static void longPress(MainActivity activity, String name) {
        cell(activity.mediaManager, name).itemView.performLongClick();
        waitFor(() -> activity.mediaManager.selection.state.scanner.isIdle());
    }

    static void tap(MainActivity activity, String name) {
        cell(activity.mediaManager, name).itemView.performClick();
        waitFor(() -> activity.mediaManager.selection.state.scanner.isIdle());
    }

    /** The selected items' document ids, sorted. */
    static List<String> selected(MainActivity activity) {
        List<String> ids = new ArrayList<>();
        for (Object item : activity.mediaManager.selection.getSelectedItems()) {
            ids.add(((RecycleBin) item).getPath());
        }
        Collections.sort(ids);
        return ids;
    }

    /** The selection bar's "more" button, then the action's button in the actions dialog. */
    public static void chooseAction(MainActivity activity, int buttonId) {
        activity.findViewById(R.id.l_selection_more_options).performClick();
        frames(5);
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        frames(5);
    }

    /** The OK of the confirmation dialog now showing. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        frames(5);
    }

    /** In the destination picker: browse to the folder, then its paste button. */
    public static void paste(MainActivity activity, String documentId) {
        open(activity, documentId);
        activity.findViewById(R.id.bt_selector).performClick();
        frames(5);
    }

    public static FileManagerDialog progressDialog(MainActivity activity) {
        return activity.navigationController.navigationHelper.storageManager;
    }

    /** The visible texts under a view, in layout order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** Hears every result the operations report to the shared service, then passes it on. */
    public static final class Results implements TaskResultListener {
        final TaskResultListener next;
        final List<ListenerEvent> finished = new CopyOnWriteArrayList<>();

        public Results() {
            next = TransferController.sharedService;
            TransferController.sharedService = this;
        }

        @Override
        public void onTaskResult(ProviderFileEntry source, ListenerEvent event, boolean success, String message) {
            if (success) finished.add(event);
            if (next != null) next.onTaskResult(source, event, success, message);
        }

        /** Waits for the count-th finished operation and returns it. */
        public ListenerEvent await(int count) {
            if (!waitFor(() -> finished.size() >= count)) throw new AssertionError("operation " + count + " did not finish");
            return finished.get(count - 1);
        }
    }
}
