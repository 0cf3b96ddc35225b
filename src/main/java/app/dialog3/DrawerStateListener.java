package app.dialog3;

import android.os.AsyncTask;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Each time the navigation drawer opens, the shortcut list is loaded again, so its counts are
 * current, and the recycle bin's size is checked.
 */
public final class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {
    public final AddShortcutView owner;

    public DrawerStateListener(AddShortcutView owner) {
        this.owner = owner;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        owner.addShortcut();
        new RecycleSizeTask(owner).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
