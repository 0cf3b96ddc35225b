/*
 * Opens files on cloud storage by choosing a Drive or Dropbox backend from the path prefix.
 * createProvider extracts the root id, stores it in currentPath and replaces provider with a new
 * session for the matching service. openStream rebuilds the provider on each call, checks that it
 * is ready, and opens the path through it. currentPath always holds the root of the last path
 * handled, starting with the one given to the constructor.
 */
package app.files2;

import android.content.Context;

import app.files.FilePath;
import app.files.IntentFileNotFoundException;
import app.fileops.FileOperationTasks;
import app.media.FileEntry;
import app.recycle.DocumentPath;

import dropbox.DropboxFileSource;

import drive.DriveSessionManager;

import java.io.FileNotFoundException;

public final class CloudFileAccess {
    public String currentPath;
    public final Context context;
    public FileOperationTasks provider;

    /**
     * Only the exact, case-sensitive prefixes Drive: and Dropbox: count as cloud paths.
     */
    public static boolean isCloudPath(String string) {
        return string.startsWith("Drive:") || string.startsWith("Dropbox:");
    }

    public final boolean isConnected() {
        FileOperationTasks fileOperationTasks = provider;
        // Ready means a provider exists and its isDone reports true.
        return fileOperationTasks != null && fileOperationTasks.isDone();
    }

    public final FileOperationTasks createProvider(String path) {
        String rootId = currentPath = new DocumentPath(path).getRootId();
        // A new marker instance goes to whichever provider is built.
        CloudMarker config = new CloudMarker() {};
        boolean isDrive = rootId.startsWith("Drive:");
        Context context = this.context;
        // When the root matches neither prefix, provider keeps its earlier value, which is null if
        // none was ever built.
        if (isDrive) {
            provider = new DriveSessionManager(context, config);
        }
        if (currentPath.startsWith("Dropbox:")) {
            provider = new DropboxFileSource(context, config);
        }
        return provider;
    }

    public final FileEntry openStream(String path) {
        try {
            FileOperationTasks tasks = createProvider(path);
            // A provider that is not done is treated like a missing file.
            if (!isConnected()) {
                throw new IntentFileNotFoundException();
            }
            try {
                // IntentFileNotFoundException passes through unchanged. Any other failure while
                // opening becomes a FileNotFoundException with the same message.
                return tasks.open(new FilePath(path));
            }
            catch (IntentFileNotFoundException exception) {
                throw exception;
            }
            catch (Exception exception) {
                throw new FileNotFoundException(exception.getMessage());
            }
        }
        catch (Throwable throwable) {
            // Checked exceptions leave through sneakyThrow undeclared, so callers can receive
            // FileNotFoundException without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public CloudFileAccess(Context context, String path) {
        this.context = context;
        this.provider = createProvider(path);
    }

    public interface CloudMarker {
    }

    public interface CloudCallback {
        void notifyChanged();
    }

}
