package app.fileops;

import app.albums.PathSelectorPanel;
import app.providers.ProviderFileEntry;

/**
 * Groups the callbacks that file operations use. The progress, error and conflict interfaces
 * declare no methods yet.
 */
public interface FileOperationCallbacks {

    interface ProgressCallback {

    }

    interface CompletionCallback {
        void onComplete();
    }

    interface ErrorCallback {
    }

    interface ConflictCallback {
    }

    interface OperationListener {

        PathSelectorPanel getPanel();

        /**
         * Reports one finished action with its source path, target path, entry and success flag.
         */
        void onAction(SelectorData selectorData, String sourcePath, String targetPath, app.providers.ProviderFileEntry entry, boolean success);

        void onStart();
    }

    interface SelectorData {
        void select(app.providers.ProviderFileEntry entry);
    }


}
