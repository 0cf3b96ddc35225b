package app.dialog3;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import androidx.appcompat.widget.b2_2;
import androidx.appcompat.widget.f0_2;
import androidx.appcompat.widget.w1_2;

import app.explorer.FileExplorer;
import app.fileops.LoadResult;

/**
 * Multi-purpose runnable. Kind 0 applies a load result on the UI thread; any other kind configures
 * Firebase Messaging's notification delegate.
 */
public final class DeferredTask implements Runnable
{
    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object second;

    public DeferredTask(Object first, boolean flag, Object second, int kind)
    {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
    }

    @Override
    public final void run()
    {
        int kind = this.kind;
        boolean flag = this.flag;
        Object second = this.second;
        Object first = this.first;
        if(kind == 0)
        {
            LoadResultListener listener = (LoadResultListener) first;
            LoadResult result = (LoadResult) second;
            ExplorerPresenter presenter = listener.presenter;
            // The flag is the load success passed on by LoadResultListener.
            presenter.binding.header.showResult(flag, result);
            presenter.binding.list.refresh();
            FileExplorer explorer = (FileExplorer) presenter.callbacks;
            ExplorerPresenter.showItems(presenter, true, explorer.selection.selectedItems());
            explorer.onListUpdated();
            return;
        }
        // Enables or clears the proxy notification delegate for this package
        Context context = (Context) first;
        x9.j_2 completion = (x9.j_2) second;
        try {
            // Proceeds only when the calling uid is this app's own; otherwise it just logs an
            // error.
            if(Binder.getCallingUid() != context.getApplicationInfo().uid) {
                Log.e("FirebaseMessaging",
                        "error configuring notification delegate for package " + context.getPackageName());
            } else {
                Context applicationContext = context.getApplicationContext();
                // Falls back to the given context when there is no application context.
                SharedPreferences.Editor editor = (applicationContext == null ? context : applicationContext)
                        .getSharedPreferences("com.google.firebase.messaging", 0).edit();
                // Records the initialization in Firebase Messaging's private preferences (mode 0);
                // apply writes asynchronously.
                editor.putBoolean("proxy_notification_initialized", true);
                editor.apply();
                NotificationManager manager = (NotificationManager) f0_2.c(context);
                if(flag) {
                    w1_2.c(manager);
                } else if("com.google.android.gms".equals(manager.getNotificationDelegate())) {
                    b2_2.d(manager);
                }
            }
        } finally {
            // Completion is signalled in every case, including a uid mismatch or a thrown
            // exception.
            completion.c(null);
        }
    }
}
