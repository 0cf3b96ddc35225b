/*
 * Holds one target object that is shared by three callbacks, and each callback casts it to its own
 * type. A file-operation result refreshes an explorer's list. A finished remote-config activation
 * resets the activated-config cache and replaces the A/B experiments. An edited text becomes a
 * session record's description.
 */
package app.ui;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import app.abtesting.AbTesting;
import app.abtesting.AbtException;
import app.configstore.ConfigCacheClient;
import app.configstore.ConfigContainer;
import app.editor.Dispatcher;
import app.explorer.FileExplorer;
import app.fileops.ListenerEvent;
import app.fileops.TaskResultListener;
import app.media.SessionRecord;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import remoteconfig.RemoteConfig;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * One handler serves three callbacks, so target must match the one invoked: FileExplorer for
 * onTaskResult, RemoteConfig for then, SessionRecord for text. Any other type throws
 * ClassCastException.
 */
public final class ConfigActivationHandler implements Dispatcher.DispatchListener, TaskResultListener, Continuation {
    public final Object target;

    public ConfigActivationHandler(Object target) {
        this.target = target;
    }

    @Override
    public final void onTaskResult(ProviderFileEntry entry, ListenerEvent event, boolean success, String message) {
        FileExplorer explorer = (FileExplorer) this.target;
        explorer.getClass();
        // Failed operations leave the explorer untouched. For added or changed events, each
        // processed entry is updated first, and then the whole list reloads.
        if (success) {
            if (event.isAdded() || event.isChanged()) {
                for (RecycleBin file : event.processedEntries) explorer.updateItem(file);
            }

            explorer.reload();
        }

    }

    @Override
    public final Object then(Task task) {
        RemoteConfig config = (RemoteConfig) this.target;
        config.getClass();
        boolean activated;
        if (task.isSuccessful()) {
            ConfigCacheClient activatedConfigs = config.activatedConfigs;
            synchronized (activatedConfigs) {
                // Swapping in an already completed task with a null result, under the cache's
                // lock, replaces the previously cached container. The storage client is then
                // cleared outside the lock.
                activatedConfigs.cachedContainerTask = Tasks.forResult(null);
            }

            activatedConfigs.storageClient.clear();
            // The task's result is the activated container. Its abtExperiments JSON array is
            // converted to maps that replace every experiment. A parse failure is logged as an
            // error and an update failure as a warning, and neither one changes the return value.
            if (task.getResult() != null) {
                JSONArray experiments = ((ConfigContainer) task.getResult()).abtExperiments;
                AbTesting abTesting = config.abTesting;
                if (abTesting != null) {
                    try {
                        abTesting.replaceAllExperiments(RemoteConfig.toExperimentInfoMaps(experiments));
                    } catch (JSONException e) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e);
                    } catch (AbtException e) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e);
                    }
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
            }

            // Returns true whenever the task succeeded, even if the container was null or the
            // experiments could not be updated. It returns false only when the task itself failed.
            activated = true;
        } else {
            activated = false;
        }

        return activated;
    }

    @Override
    public final void text(String text) {
        SessionRecord record = (SessionRecord) this.target;
        // The text is stored as given, with none of the trailing-space trimming the filter-rule
        // listeners apply.
        record.description = text;
    }
}
