/*
 * Runs one of two deferred jobs chosen by kind, so a single Runnable type can be posted for
 * either. LoadResultListener posts kind 0 to the UI thread. That job applies a load result: it
 * updates the navigation actions, refreshes the current adapter, re-publishes the selection count
 * and refreshes the explorer's adapters. Any other kind treats first as a Context and second as a
 * TaskCompletionSource. It records that proxy notifications were initialised, sets or clears the
 * notification delegate, and completes the source in every case.
 */
package app.dialog3;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.explorer.FileExplorer;
import app.fileops.ActionIcons;

public final class DeferredTask implements Runnable
{
    /**
     * Picks the branch in run: 0 for the load-result update, any other value for the
     * notification-delegate job.
     */
    public final int kind;
    /**
     * A LoadResultListener for kind 0, otherwise a Context; the casts in run are unchecked, so a
     * kind that does not match its objects throws ClassCastException.
     */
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
            ActionIcons result = (ActionIcons) second;
            SelectionPanel presenter = listener.presenter;
            presenter.fileManager.navigationHelper.updateActions(flag, result);
            ((FileExplorer) presenter.selectionModel).currentAdapter().refresh();
            FileExplorer explorer = (FileExplorer) presenter.selectionModel;
            SelectionPanel.updateSelectionCount(presenter, true, explorer.selection.getSelectedItems());
            explorer.refreshAdapters();
            return;
        }
        // Enables or clears the proxy notification delegate for this package
        Context context = (Context) first;
        TaskCompletionSource completion = (TaskCompletionSource) second;
        try {
            // Only a caller whose uid equals this app's uid changes anything; any other caller is
            // just logged, and the source still completes through finally.
            if(Binder.getCallingUid() != context.getApplicationInfo().uid) {
                Log.e("FirebaseMessaging",
                        "error configuring notification delegate for package " + context.getPackageName());
            } else {
                Context applicationContext = context.getApplicationContext();
                // Prefers the application context and falls back to the given context when that is
                // null.
                SharedPreferences.Editor editor = (applicationContext == null ? context : applicationContext)
                        .getSharedPreferences("com.google.firebase.messaging", 0).edit();
                editor.putBoolean("proxy_notification_initialized", true);
                editor.apply();
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                // A true flag installs the delegate; false clears it only when the current
                // delegate is that same package, leaving any other delegate in place.
                if(flag) {
                    manager.setNotificationDelegate("com.google.android.gms");
                } else if("com.google.android.gms".equals(manager.getNotificationDelegate())) {
                    manager.setNotificationDelegate(null);
                }
            }
        } finally {
            // Completing in finally releases anyone waiting on the task even if a step above
            // throws; trySetResult does not throw when the task is already complete.
            completion.trySetResult(null);
        }
    }
}
