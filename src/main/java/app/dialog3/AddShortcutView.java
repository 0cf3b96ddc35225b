/*
 * Hosts the add-shortcut panel. The constructor registers a DrawerStateListener on the host's
 * drawer layout, and addShortcut fills the panel asynchronously. addShortcut builds a
 * ShortcutListView inside the l_add_shortcut container and passes it to a ShortcutLoadTask through
 * a RequestConfigurer. The task later reads activity2, the presenter and the progress bar back
 * from this view.
 */
package app.dialog3;

import android.os.AsyncTask;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import app.albums.ViewFinder;
import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.main.MainController;
import app.shortcut.ShortcutListView;

import java.util.concurrent.Executor;

public final class AddShortcutView extends ViewFinder {
    public final MainActivity activity2;
    public final MainController host;
    public final FileOperationCallbacks presenter;

    public interface ShortcutListener {}

    public AddShortcutView(MainActivity activity, MainController controller, FileExplorer viewer) {
        super(activity);
        activity2 = activity;
        host = controller;
        presenter = viewer;

        DrawerLayout drawerLayout = (DrawerLayout) controller.findView(R.id.drawer_layout);
        DrawerStateListener listener = new DrawerStateListener(this);
        drawerLayout.addDrawerListener(listener);
    }

    public final void addShortcut() {
        ViewGroup root = (ViewGroup) findView(R.id.l_add_shortcut);

        MainController controller = host;
        MainActivity activity = activity2;
        FileOperationCallbacks presenter = this.presenter;
        ShortcutListView listView = new ShortcutListView(activity, root, presenter, controller);
        RequestConfigurer listener = new RequestConfigurer(listView);
        ShortcutLoadTask task = new ShortcutLoadTask(this, listener);
        // THREAD_POOL_EXECUTOR lets the load run in parallel with other AsyncTasks instead of
        // queueing behind them on the default serial executor.
        Executor pool = AsyncTask.THREAD_POOL_EXECUTOR;
        Void[] params = new Void[0];
        task.executeOnExecutor(pool, params);
    }
}
