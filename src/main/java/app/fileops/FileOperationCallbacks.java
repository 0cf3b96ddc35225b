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
        void onDone();
    }

    interface ErrorCallback {
    }

    interface ConflictCallback {
    }

    interface OperationListener {

        PathSelectorPanel getPanel();

        /**
         * Shows the path selector with its button and label texts, opened at entry; the chosen
         * folder goes to selectorData.
         */
        void showSelector(SelectorData selectorData, String buttonText, String labelText, app.providers.ProviderFileEntry entry, boolean allowAdd);

        void dismiss();
    }

    interface SelectorData {
        void onSelect(app.providers.ProviderFileEntry entry);
    }


}
