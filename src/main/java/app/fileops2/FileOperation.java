/*
 * Runs one batch operation (copy, move, cut, delete, recycle, restore, upload, download or
 * media-index correction) over a list of entries on a background AsyncTask, and reports progress
 * and errors to a dialog or a notification. The constructor pairs every entry with the shared
 * target as a SortKey. start() launches an OperationTask whose runOperations computes target
 * paths, orders the queue in two passes and hands each item to a per-operation helper.
 * processedItems, processedSize, totalSize, logBuffer and hasErrors are written on the worker
 * thread and pushed to the UI through runOnUiThread. hasErrors also serves as the cancel flag,
 * which is polled before each item through checkBatteryLow.
 */
package app.fileops2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.p2_2;
import androidx.emoji2.text.m_2;
import app.dialog3.BlobReader;

import app.media.FileEntry;
import app.media.SortKey;
import app.media.TimestampSort;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Databases.Util.KeyValueDatabase;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;
import com.google.android.gms.internal.ads.jh0;

import app.recycle.RecycleBin;
import app.recycle.DocumentPath;
import app.recycle.DocumentStorageFile;
import app.recycle.ScanDocumentsTask;

import app.filecache.DocumentLister;
import app.explorer.FileExplorer;
import app.files2.CloudFileAccess;
import app.files2.MediaStoreHelper;
import app.fileops.FileOperationTasks;
import app.fileops.ListenerEvent;
import app.fileops.TaskResultListener;
import app.files.FilePath;
import app.files.IntentFileNotFoundException;
import app.dialog3.ResultHandler;
import app.dialog3.ScreenCallbacks;
import app.drawer.DialogCallbackAdapter;
import app.drawer.MenuClickListener;
import app.drawer.ServiceCallbackAdapter;
import app.transfer.FileCopier;
import app.transfer.ListOrdering;
import app.transfer.PendingAction;
import app.transfer.ResultPreferences;
import app.transfer.UploadFilter;
import app.media2.BatteryStatus;
import app.media2.IntentUtils;
import app.media2.MiscUtils;
import app.media2.StoragePaths;
import app.media2.DisplayUtils;
import app.media2.ViewUtils;
import app.thumbnail.ThumbnailLoader2;
import app.filemanager.ui.FileManagerDialog;
import app.filemanager.ui.FileManagerView;
import app.albums.FileManagerCallback;
import app.providers.ProviderFileEntry;
import drive.DriveHelper;
import lorrivel.picker.PickerEventAdapter;
import callbacks.CompletionCallback;
import com.lorrivel.Databases.Util.CloudDatabase;
import app.settings.Settings;
import concurrency.AsyncGate;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * This class handles most of the user-related operations like copy, move, delete or recycle, etc.
 * It uses an auxiliary class called {@link OperationTask} in order to process files in the background.
 */

public final class FileOperation {
    /**
     * Shared by every FileOperation instance. An entry whose id is in its entries map counts as in
     * use by another operation and is skipped. runOperations reads and writes that map inside
     * synchronized (asyncGate.entries).
     */
    public static final AsyncGate asyncGate = new AsyncGate("FileManagerAsync", 1);
    /**
     * Progress dialog views. onPreExecute resets its widgets, and updateDialog and logMessage
     * update them.
     */
    public final FileManagerView notificationUi;
    /**
     * Used only by refreshFileIndex, to insert or drop media index rows.
     */
    public final MediaStoreHelper fileCache;
    /**
     * Each cloud helper replaces this before it talks to a provider. cancel() and the
     * authorization path in doInBackground act on whichever storage was assigned last.
     */
    public CloudFileAccess currentStorage;
    public final TaskResultListener sourceParams;
    /**
     * One target shared by all items; it becomes the source field of every SortKey.
     */
    public final ProviderFileEntry target;
    public final MainActivity activity;
    public final ListenerEvent operation;
    public final String title;
    /**
     * Holds SortKey wrappers. runOperations receives this very list, so upload filtering in the
     * first run shrinks or reorders it in place, and later size checks use the filtered count.
     */
    public final ArrayList items;
    /**
     * When true, onPreExecute asks the dialog to show itself.
     */
    public final boolean showProgress;

    public FileOperation(MainActivity activity, List items, ListenerEvent operation, String title, ProviderFileEntry target, boolean showProgress, ScreenCallbacks callbacks) {
        this.activity = activity;
        this.operation = operation;
        this.title = title;
        this.notificationUi = new FileManagerView(activity);
        this.fileCache = new MediaStoreHelper(activity);
        this.sourceParams = callbacks;
        this.target = target;
        this.showProgress = showProgress;

        // A fresh list, so the upload filtering that rewrites this list never touches the caller's
        // list. The cast below throws ClassCastException if an element is not a RecycleBin.
        this.items = new ArrayList<>();
        // Every element must be a RecycleBin. Each one is wrapped with the same target.
        for (RecycleBin item : (List<RecycleBin>) items) {
            this.items.add(new SortKey(item, target));
        }
    }

    /**
     * The background worker that processes the items.
     */
    @SuppressLint("StaticFieldLeak")
    public final class OperationTask extends AsyncTask<Void, Void, Void> {
        public final FileOperation owner = FileOperation.this;

        @Override
        public final void onPreExecute() {
            // Runs on the UI thread before doInBackground. Everything here, including resetting
            // hasErrors, runs again on each start(), because start() builds a new task each time.
            super.onPreExecute();
            String title = FileOperation.this.title;

            // Type NONE is the scan mode handled in runOperations, and it gets no dialog setup.
            if (operation.type != ListenerEvent.NONE) {
                int iconRes;
                // The first matching test wins. Type 1 is treated as copy here and in the dispatch
                // below, both MOVE and cut get the cut icon, and anything unmatched gets the
                // system help icon.
                if (operation.type == 1) {
                    iconRes = R.mipmap.copy;
                } else if (operation.type == ListenerEvent.MOVE) {
                    iconRes = R.mipmap.cut;
                } else if (operation.isDelete()) {
                    iconRes = R.mipmap.delete;
                } else if (operation.isRecycle()) {
                    iconRes = R.mipmap.recycle;
                } else if (operation.type == ListenerEvent.RESTORE) {
                    iconRes = R.mipmap.restore;
                } else if (operation.isUpload()) {
                    iconRes = R.mipmap.upload;
                } else if (operation.isDownload()) {
                    iconRes = R.mipmap.download;
                } else if (operation.isCut()) {
                    iconRes = R.mipmap.cut;
                } else if (operation.isCorrect()) {
                    iconRes = R.mipmap.fix;
                } else {
                    iconRes = android.R.drawable.ic_menu_help;
                }

                // Dialog setup is skipped when no dialog exists; the visibility resets below still
                // run.
                if (notificationUi.currentDialog() != null) {
                    View contentView = notificationUi.rootView;
                    ((TextView) contentView.findViewById(R.id.txt_title)).setText(title);

                    ThumbnailLoader2.setIconResource(iconRes, notificationUi.iconView);
                    FileManagerDialog fileDialog = notificationUi.currentDialog();
                    ViewGroup layout = fileDialog.addLayout;
                    // The root view is added only once. Adding a view that already has a parent
                    // would throw IllegalStateException when the operation is started again.
                    if (layout.indexOfChild(contentView) == -1) {
                        layout.addView(contentView);
                        p2_2 task = new p2_2(3, fileDialog);
                        // The task built with mode 3 is posted on the scroll view 300 ms later,
                        // after the new view has been attached.
                        fileDialog.scrollView.postDelayed(task, 300);
                        // The owner's dialogLayout is made active only while the dialog holds
                        // content.
                        ViewUtils.setActive(!fileDialog.isEmpty(), ((FileManagerCallback) fileDialog.callback).owner.dialogLayout);
                    }
                    if (showProgress) {
                        // A failure to show the dialog is swallowed, so the operation still runs
                        // without it.
                        try {
                            notificationUi.currentDialog().showDialog();
                        } catch (Exception ignore) {
                        }
                    }
                }
                // Start state: the spinner is visible and the retry and error rows are hidden. The
                // source path and quantity rows keep their space in the layout but stay invisible
                // until the first progress update.
                notificationUi.tryAgainLayout.setVisibility(View.GONE);
                notificationUi.errorLayout.setVisibility(View.GONE);
                notificationUi.progressBar.setVisibility(View.VISIBLE);
                notificationUi.fromPathLayout.setVisibility(View.INVISIBLE);
                notificationUi.qtyText.setVisibility(View.INVISIBLE);

                ViewUtils.setupClick(new ActionClickListener(0, FileOperation.this), notificationUi.closeButton, false);
                notificationUi.tryAgainLayout.setOnClickListener(new MenuClickListener(2, FileOperation.this));
            }

            // hasErrors doubles as the cancel flag, so it must be cleared before a rerun;
            // otherwise checkBatteryLow would stop the first item. This block also runs for type
            // NONE. processedItems is not cleared here, so items finished in an earlier run are
            // skipped.
            hasErrors = false;
            ((List) logBuffer.o).clear();
            notificationUi.addLayout.removeAllViews();
            notificationUi.errorLayout.setVisibility(View.GONE);
            // Only batches of two or more items store a false result here. onPostExecute stores
            // true for every run.
            if (items.size() > 1) {
                ResultPreferences.saveResult(activity, title, false);
            }
        }

        @Override
        public final Void doInBackground(Void[] params) {
            // runOperations executes on a worker thread. Errors thrown while handling a single
            // item are logged inside its loop. An IntentFileNotFoundException ends the whole run,
            // and errors raised outside the loop land in the generic catch below.
            try {
                runOperations(items);
            } catch (IntentFileNotFoundException e) {
                // Ask the user for authorization to write
                CloudFileAccess storage = currentStorage;
                // ResultHandler wraps this operation for whichever path the request takes.
                // currentStorage here is the storage that the failing helper assigned last.
                ResultHandler handler = new ResultHandler(FileOperation.this);
                Intent intent = e.intent;
                if (intent == null) {
                    storage.provider.attach(activity, handler);
                } else {
                    // The request result comes back to the activity under IntentUtils.MODE_FOUR,
                    // which hands it to DriveHelper.pickerCallback.
                    DriveHelper.pickerCallback = handler;
                    activity.startActivityForResult(intent, IntentUtils.MODE_FOUR);
                }
            } catch (Exception e) {
                // Any other exception becomes a log line; the third logged line also sets
                // hasErrors.
                reportError(FileOperation.this, e);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground, even when the run stopped early through
            // an exception or through the hasErrors flag.
            super.onPostExecute(result);
            ResultPreferences.saveResult(activity, title, true);
            if (operation.type != ListenerEvent.NONE) {
                // A final refresh with no item, so the dialog shows the closing counts and sizes.
                updateProgress(null, items, null);
                // checkBatteryLow returns hasErrors, so a run that logged three or more messages
                // reports canceled even when the battery is fine. The call can also log and cancel
                // on its own if the level is now below 5.
                updateDialog(checkBatteryLow() ? StoragePaths.getLocalizedString(R.string.canceled) : StoragePaths.getLocalizedString(R.string.finished), null, null, null, false);
                // An empty item list replaces the title with the no-files message.
                if (!checkBatteryLow() && items.size() == 0) {
                    updateDialog(StoragePaths.getLocalizedString(R.string.finished), StoragePaths.getLocalizedString(R.string.there_is_no_files), null, null, false);
                }
                // Example: 10 items with 7 in processedItems logs "3 " followed by the
                // unsuccessful-items text. It goes through logMessage like any error.
                if (processedItems.size() < items.size()) {
                    logMessage(items.size() - processedItems.size() + " " + StoragePaths.getLocalizedString(R.string.unsuccessful_items));
                }

                notificationUi.progressBar.setVisibility(View.INVISIBLE);
                View fromPathLayout = notificationUi.fromPathLayout;
                fromPathLayout.setVisibility(View.INVISIBLE);
                // When messages were logged, the retry row and the message list stay visible;
                // otherwise the dialog is dismissed.
                if (logBuffer.g().size() > 0) {
                    // Show the logged errors
                    fromPathLayout.setVisibility(View.GONE);
                    notificationUi.tryAgainLayout.setVisibility(View.VISIBLE);
                    notificationUi.showItems(logBuffer.g());
                } else {
                    notificationUi.dismiss();
                    if (notificationUi.currentDialog() != null && notificationUi.currentDialog().isEmpty()) {
                        notificationUi.dismiss();
                    }
                }

                // Report the processed entries to the listener event
                ArrayList<SortKey> processed = new ArrayList<>(processedItems.values());
                // entries follows the HashMap's iteration order, not queue order.
                ArrayList<RecycleBin> entries = new ArrayList<>();
                for (SortKey item : processed) {
                    entries.add(item.entry);
                }
                // allProcessed compares against the possibly filtered items list; for example, 5
                // items with 5 processed gives true. processedEntries carries the wrapped
                // RecycleBin entries back to the listener event.
                operation.allProcessed = items.size() == entries.size();
                operation.processedEntries = entries;
                // The done flag marks the final update.
                updateDialog(null, null, null, null, true);
            }
        }

        public final void runOperations(ArrayList<SortKey> queue) throws Exception {
            // Type NONE is a scan request rather than a file operation.
            boolean isScreenSource = operation.type == ListenerEvent.NONE;

            // Scan mode passes only entries of known type with a non-zero size to
            // ScanDocumentsTask, whose result goes to CompletionCallback, and then returns at
            // once. Nothing is added to processedItems.
            if (isScreenSource) {
                ArrayList<RecycleBin> queue1 = new ArrayList<>();
                for (SortKey item : queue) {
                    if (!item.isUnknownTypeEntry() && item.entry.getSize() != 0) {
                        queue1.add(item.entry);
                    }
                }
                FileExplorer mediaManager = activity.mediaManager;
                CompletionCallback listener = new CompletionCallback(this);
                new ScanDocumentsTask(activity, mediaManager, listener, queue1).execute();
                return;
            }

            // The preparing message shows "--%" and no counts, because no totals are known yet.
            updateDialog(StoragePaths.getLocalizedString(R.string.preparing_files), "--%", null, null, false);

            // Correct operations skip the initial wait
            if (!operation.isCorrect()) {
                // Blocks the worker thread for two seconds. An interrupt surfaces as
                // InterruptedException and is logged by doInBackground.
                Thread.sleep(2000);
            }

            boolean isUploading = operation.isUpload();
            // Filtering runs only when nothing has been processed yet, so a rerun after
            // authorization keeps the already filtered list. All items share one target, so the
            // first item's source path selects the cloud storage.
            if (isUploading && processedItems.isEmpty()) {
                // Filter the entries before uploading
                currentStorage = new CloudFileAccess(activity, queue.get(0).source.path);
                UploadFilter filter = new UploadFilter(activity, currentStorage);
                ArrayList<RecycleBin> entries = new ArrayList<>();
                for (SortKey item : queue) {
                    entries.add(item.entry);
                }
                // filterUploads works on a plain list of entries, and the queue is then rebuilt in
                // that list's order. The lookup relies on a key's getSortPath equalling its
                // entry's getPath; a miss would put null into the queue.
                filter.filterUploads(queue.get(0).source, entries);
                // Keep order and filtered entries as well
                HashMap<String, SortKey> itemsMap = new HashMap<>();
                for (SortKey key : queue) {
                    itemsMap.put(key.getSortPath(), key);
                }
                queue.clear();
                for (FileEntry entry : entries) {
                    queue.add(itemsMap.get(entry.getPath()));
                }
            }

            // Calculate the total size to process
            totalSize = 0;
            // Sum of the entry sizes in the final queue; updateProgress divides processedSize by
            // it.
            for (SortKey item : queue) {
                totalSize += item.entry.getSize();
            }

            // Generate target destination paths
            if (operation.isCut()) {
                // Cut keeps the storage root of the target and the second colon-separated segment
                // of the entry path. Example: target "primary:Backup" and entry "card:Pics/a.jpg"
                // give root "primary" and tail "Pics/a.jpg", so the target is
                // DocumentPath("primary:", "Pics/a.jpg").
                for (SortKey item : queue) {
                    String targetStorage = item.source.path.split(":")[0];
                    item.path = new DocumentPath(targetStorage + ":", item.entry.getPath().split(":")[1]).documentId;
                }
            } else if (operation.isUpload()) {
                for (SortKey item : queue) {
                    // Upload appends the same tail to the full target path. "card:Pics/a.jpg" into
                    // "cloud:Backup" builds DocumentPath("cloud:Backup", "Pics/a.jpg").
                    item.path = new DocumentPath(item.source.path, item.entry.getPath().split(":")[1]).documentId;
                }
            } else if (operation.isDownload()) {
                for (SortKey item : queue) {
                    // Download first turns ":ALBUMS" into ":", so "cloud:ALBUMS/Trip/a.jpg" yields
                    // the tail "/Trip/a.jpg" under the target path.
                    item.path = new DocumentPath(item.source.path, item.entry.getPath().replace(":ALBUMS", ":").split(":")[1]).documentId;
                }
            } else {
                // Items without a source leave all target paths unset
                generateTargets:
                {
                    // Maps the lower-cased path of each selected entry whose isNonMedia() is false
                    // to its original spelling, for the case-insensitive lookups below.
                    HashMap<String, String> map = new HashMap<>();
                    for (SortKey item : queue) {
                        if (item.source == null) {
                            break generateTargets;
                        } else if (!item.entry.isNonMedia()) {
                            map.put(item.getSortPath().toLowerCase(), item.getSortPath());
                        }
                    }
                    for (SortKey item : queue) {
                        // A target that is already set, for example by an earlier run, is kept.
                        if (item.path != null) {
                            continue;
                        }
                        FileEntry file = item.entry;
                        // Each id from getPathIds of the DocumentPath built on getExtension() that
                        // matches a selected entry, ignoring case, appends that id's display name
                        // as a folder under the running target. The entry's resolved name is
                        // appended last.
                        DocumentPath sortPath = new DocumentPath(file.getExtension());
                        String sourceStoragePath = item.source.path;
                        for (String path : (ArrayList<String>) sortPath.getPathIds()) {
                            if (map.containsKey(path.toLowerCase())) {
                                DocumentPath sourcePath = new DocumentPath(sourceStoragePath, DocumentPath.getDisplayName(path));
                                sourceStoragePath = sourcePath.documentId;
                            }
                        }
                        DocumentPath targetPath = new DocumentPath(sourceStoragePath, file.resolveName());
                        item.path = targetPath.documentId;
                    }
                }
            }

            // Items are processed in two passes
            final int ascending = 0;
            // Both passes walk the same queue. A known-type media entry that failed in pass 0 is
            // still missing from processedItems, so it gets a second attempt in pass 1.
            final int descending = 1;

            // Process items and execute tasks
            for (int dir = ascending; dir <= descending; dir++) {
                // Sort the array by the source depending on the operation type
                if (operation.type == 1 && dir == ascending) {
                    // Copy, upload, download and correct sort only before pass 0 and reuse that
                    // order in pass 1. Move, cut, restore, recycle and delete sort again before
                    // pass 1, with code -6. ListOrdering interprets the codes.
                    ListOrdering.assignOrder(7, queue);
                } else if (operation.type == ListenerEvent.MOVE) {
                    ListOrdering.assignOrder(dir == descending ? -6 : 7, queue);
                } else if (operation.isCut()) {
                    ListOrdering.assignOrder(dir == descending ? -6 : 7, queue);
                } else if (operation.type == ListenerEvent.RESTORE) {
                    ListOrdering.assignOrder(dir == descending ? -6 : 6, queue);
                } else if (operation.isRecycle()) {
                    ListOrdering.assignOrder(dir == descending ? -6 : 6, queue);
                } else if (operation.isDelete()) {
                    ListOrdering.assignOrder(dir == descending ? -6 : 6, queue);
                } else if (operation.isUpload() && dir == ascending) {
                    ListOrdering.assignOrder(7, queue);
                } else if (operation.isDownload() && dir == ascending) {
                    ListOrdering.assignOrder(7, queue);
                } else if (operation.isCorrect() && dir == ascending) {
                    ListOrdering.assignOrder(-6, queue);
                }

                // Process entire items
                for (SortKey item : queue) {
                    FileEntry sourceEntry = item.entry;
                    if (sourceEntry.isNonMedia()) {
                        Object id = item.getSortId();
                        // For non-media entries, the in-use check and the registration run under
                        // one lock on the gate's map.
                        synchronized (asyncGate.entries) {
                            if (asyncGate.entries.get(asyncGate.keyOf(id)) != null) {
                                if (dir == ascending) {
                                    reportError(FileOperation.this, new Exception("The file is already being used in another process: " + sourceEntry.resolveName()));
                                }
                                // This continue sits outside the try, so the finally below never
                                // releases an id that another operation holds. The error is logged
                                // only in pass 0, so it appears once.
                                continue;
                            } else if (!sourceEntry.isSupportedPath() || CloudFileAccess.isCloudPath("" + item.path)) {
                                // Mark the entry as being in use
                                Object lockId = item.getSortId();
                                // An entry is registered only when it is not a supported path or
                                // its target is a cloud path. "" + item.path turns a null target
                                // into the text "null" instead of throwing.
                                asyncGate.entries.put(asyncGate.keyOf(lockId), lockId);
                            }
                        }
                    }
                    try {
                        // break leaves only this pass. hasErrors stays true, so pass 1 breaks on
                        // its first item as well.
                        if (checkBatteryLow()) {
                            break; // Stop processing once the operation was cancelled
                        } else if (dir == ascending && item.isUnknownTypeEntry()) {
                            continue; // Process unknown items only in last processing
                        } else if (dir == descending && sourceEntry.isNonMedia()) {
                            continue; // Process non-media entries only in first processing
                        } else if (processedItems.containsKey(sourceEntry.getId())) {
                            continue; // Item was already processed, skip
                        } else if (!Provider.isExternalStorageMounted()) {
                            throw new Exception("Storage state: " + Environment.getExternalStorageState());
                        }

                        String logMessage = null;
                        // Picks the progress verb; restore and recycle reuse the moving text.
                        if (operation.type == 1) {
                            logMessage = StoragePaths.getLocalizedString(R.string.copying);
                        } else if (operation.type == ListenerEvent.MOVE || operation.isCut()) {
                            logMessage = StoragePaths.getLocalizedString(R.string.moving);
                        } else if (operation.isDelete()) {
                            logMessage = StoragePaths.getLocalizedString(R.string.deleting);
                        } else if (operation.isRecycle() || operation.type == ListenerEvent.RESTORE) {
                            logMessage = StoragePaths.getLocalizedString(R.string.moving);
                        } else if (operation.isUpload()) {
                            logMessage = StoragePaths.getLocalizedString(R.string.uploading);
                        } else if (operation.isDownload()) {
                            logMessage = StoragePaths.getLocalizedString(R.string.downloading);
                        } else if (operation.isCorrect()) {
                            logMessage = StoragePaths.getLocalizedString(R.string.correcting);
                        }

                        // Update the progress for operations with a message
                        if (logMessage != null) {
                            // Progress is refreshed before the item runs, so the counts show the
                            // work done so far.
                            updateProgress(logMessage, queue, item);
                        }

                        // Process item with the proper action
                        if (operation.type == 1 && copyItem(item)) {
                            // Copy succeeded
                        } else if (operation.type == ListenerEvent.MOVE && processItem(item)) {
                            // Move succeeded
                        } else if (operation.isCut() && processItem(item)) {
                            // Move process succeeded
                        } else if (operation.isDelete()) {
                            // Delete counts as processed whenever it returns, including the silent
                            // skip of unknown-type entries that are not empty folders.
                            deleteItem(item);
                        } else if (operation.isRecycle() && moveItem(item)) {
                            // Move to recycle succeeded
                        } else if (operation.type == ListenerEvent.RESTORE && moveToRecycleBin(item)) {
                            // Restore item task succeeded
                        } else if (operation.isUpload()) {
                            // Upload and download count as processed unless they throw; their size
                            // checks throw on a mismatch.
                            uploadItem(item);
                        } else if (operation.isDownload()) {
                            copyToStorage(item);
                        } else if (operation.isCorrect()) {
                            refreshFileIndex(item);
                        } else {
                            // A helper that returned false lets the chain fall through to the
                            // later tests. When none matches, this continue skips addProcessed and
                            // the item counts as unsuccessful.
                            continue;
                        }
                        // Adds the original item, even when a helper worked on a derived SortKey,
                        // as moveItem does.
                        addProcessed(FileOperation.this, item);
                    } catch (IntentFileNotFoundException e) {
                        // The finally still releases the item's gate entry before the exception
                        // leaves.
                        throw e; // Throw to ask for user authorization to write
                    } catch (Exception e) {
                        // Something happened while processing. Add log and continue processing
                        reportError(FileOperation.this, e);
                    } finally {
                        // Runs on every exit from the try, including continue, break and
                        // exceptions, so each attempt frees its gate entry.
                        asyncGate.release(item.getSortId());
                    }
                }
            }
        }

        /**
         * Builds the progress text with the given percentage.
         */
        public final String buildProgressText(int percentage) {
            // Example: 3 of 10 items at 45% gives "3 / 10 items   45%", followed by a line with
            // the processed and total sizes from RecycleBin.SizeFormatter.
            String mediaType = StoragePaths.getLocalizedString(items.size() > 1 ? R.string.items : R.string.item) + "   " + percentage + "%";
            String quantityFormat = processedItems.size() + " / " + items.size() + " " + mediaType + "\n";
            return quantityFormat + RecycleBin.SizeFormatter.format(processedSize) + " / " + RecycleBin.SizeFormatter.format(totalSize);
        }

        /**
         * This method copies a file or a folder to the target path.
         */
        public final boolean copyItem(SortKey item) throws Exception {
            // Returning true marks the item processed without copying anything. The same holds
            // when source and target match ignoring case.
            if (item.isUnknownTypeEntry()) {
                // Skipping file copy. Must be fixed first!
                return true;
            } else if (item.getSortPath().equalsIgnoreCase(item.path)) {
                // Source and target are the same
                return true;
            }
            FileOperation task = FileOperation.this;
            RecycleBin itemEntry = item.entry;
            // Cloud to cloud: within one storage root the provider copies directly; across roots
            // the file passes through the local cache.
            if (CloudFileAccess.isCloudPath(item.getSortPath()) && (CloudFileAccess.isCloudPath(item.path))) {
                String targetRoot = item.path.split(":")[0];
                // Example: target "cloudA:Dest" gives the root "cloudA", and a source starting
                // with that text takes the direct path.
                if (item.getSortPath().startsWith(targetRoot)) {
                    task.currentStorage = new CloudFileAccess(activity, item.path);
                    FileOperationTasks fileOperation = task.currentStorage.createProvider(item.path);
                    targetRoot = item.path;
                    // A non-null copy result means success. A null result returns false, and the
                    // dispatcher treats the item as unsuccessful.
                    return fileOperation.copyTo(itemEntry, new FilePath(targetRoot)) != null;
                } else {
                    // Copy files to local cache
                    RecycleBin cacheFile = new RecycleBin(RecycleBin.getCacheDirectory(), itemEntry.resolveName());
                    // cacheItem and copy both point at the same cache file. copy downloads into
                    // it, then cacheItem uploads from it and is deleted, so the three calls must
                    // run in this order.
                    SortKey cacheItem = new SortKey(cacheFile, item.source);
                    cacheItem.path = item.path;
                    // Copy to local cache
                    FileEntry cacheEntry = new RecycleBin(RecycleBin.getCacheDirectory(), itemEntry.resolveName());
                    SortKey copy = new SortKey(itemEntry, item.source);
                    copy.path = cacheEntry.getPath();
                    // Process files
                    copyToStorage(copy);
                    uploadItem(cacheItem);
                    deleteItem(cacheItem);
                    return true;
                }
            } else if (CloudFileAccess.isCloudPath(item.getSortPath())) {
                // A cloud source with a local target is a download, and a local source with a
                // cloud target is an upload. Both report failure by throwing, so these branches
                // always return true.
                copyToStorage(item);
                return true;
            } else if (CloudFileAccess.isCloudPath(item.path)) {
                uploadItem(item);
                return true;
            }

            // The target lies inside the recycle bin
            if (item.path.contains(RecycleBin.toRecycleBin(item.path).getPath())) {
                // The .nomedia marker is created on a best-effort basis; a failure does not stop
                // the copy.
                String plainText = "plain/text";
                try {
                    // Create ".nomedia" file to avoid this directory from being shown while using gallery or mediaStore
                    DocumentPath recycleBinPath = new DocumentPath(RecycleBin.toRecycleBin(item.path).getPath(), ".nomedia");
                    DocumentStorageFile.createDocumentWithParents(activity, recycleBinPath.documentId, plainText);
                } catch (Exception ignore) {
                }
            }

            // Copy files to local storage
            task.currentWorker = new FileCopier(activity, itemEntry, new ServiceCallbackAdapter(this));
            // currentWorker is stored so cancel() can set its cancelled flag during a long local
            // copy. A null result from copyTo means failure.
            return task.currentWorker.copyTo(item.path) != null;
        }

        /**
         * This method looks for the item to delete (file or folder, etc) and delete it from system.
         */
        public final void deleteItem(SortKey item) throws Exception {
            FileOperation task = FileOperation.this;
            RecycleBin entry = item.entry;
            // Unknown-type entries are removed only when they are unknown folders with an empty
            // listing. A listing error leaves isEmptyFolder false.
            if (item.isUnknownTypeEntry()) {
                // Unknown entries are deleted only when they are empty folders
                boolean isEmptyFolder = false;
                if (entry.isUnknownType()) {
                    String path = entry.getPath();
                    try {
                        DocumentLister lister = new DocumentLister();
                        lister.init(task.activity, new ProviderFileEntry(path));
                        isEmptyFolder = lister.listFiles(new BlobReader()).isEmpty();
                    } catch (Exception ignore) {
                    }
                }
                // Returning here raises no error, so the dispatcher still counts the item as
                // processed.
                if (!isEmptyFolder) {
                    // Skipping file deletion. Must be fixed first!
                    return;
                }
            }
            // Delete file or folder from storage permanently
            if (!entry.delete(task.activity)) {
                // A false result from delete() becomes an exception, which the loop logs as one
                // error.
                throw new Exception("Item was not deleted: " + item.getSortPath());
            }
        }

        /**
         * Downloads an item from a cloud storage to a local storage
         */
        public final void copyToStorage(SortKey item) throws Exception {
            // Skipping file copy. Must be fixed first!
            if (item.isUnknownTypeEntry()) return;

            FileOperation task = FileOperation.this;
            // currentStorage is keyed on the cloud source, so cancel() reaches the download
            // provider, while the provider itself is created for the local target path.
            task.currentStorage = new CloudFileAccess(activity, item.getSortPath());
            PickerEventAdapter listener = new PickerEventAdapter(this);
            FileOperationTasks fileOperation = task.currentStorage.createProvider(item.path);
            RecycleBin sourceEntry = item.entry;
            FileEntry result = fileOperation.importFile(sourceEntry, item.path, listener);
            // The imported entry's size must equal the source size; for example, 2000 bytes
            // against a 2048-byte source throws with the localized source path.
            if (result.getSize() != sourceEntry.getSize()) {
                String message = "An error has occurred for: " + StoragePaths.localizePath(item.getSortPath());
                throw new Exception(message);
            }
        }

        /**
         * Updates the media index of a local file.
         */
        public final void refreshFileIndex(SortKey item) throws FileNotFoundException {
            RecycleBin entry = item.entry;
            // exists2 decides between adding the file to the media index with its current length
            // and removing its row.
            boolean exists = entry.exists2(activity);
            File file = entry.getFile();
            if (exists) {
                fileCache.insertEntry(file, file.length());
            } else {
                fileCache.deleteEntry(file, false);
            }
        }

        /**
         * Uploads a file to a cloud storage
         */
        public final void uploadItem(SortKey item) throws Exception {
            // Skipping file copy. Must be fixed first!
            if (item.isUnknownTypeEntry()) {
                // Unknown-type and zero-size entries return without uploading, and the dispatcher
                // still counts them as processed.
                return;
            } else if (item.entry.getSize() == 0) {
                return;
            }

            FileOperation task = FileOperation.this;
            RecycleBin sourceEntry = item.entry;
            // currentStorage is keyed on the target, so cancel() can stop this upload.
            task.currentStorage = new CloudFileAccess(task.activity, item.path);
            DialogCallbackAdapter listener = new DialogCallbackAdapter(this);
            FileEntry result = task.currentStorage.createProvider(item.path).createEntry(sourceEntry, new FilePath(item.path), listener);

            // Register the uploaded document
            KeyValueDatabase history = new CloudDatabase.CloudInfoDatabase(activity, task.currentStorage.currentPath);
            // The upload record keyed by _doc_id is written before the size check, so it exists
            // even when the check then throws.
            String path = sourceEntry.getPath();
            ContentValues values = new ContentValues();
            values.put("_id", 0);
            values.put("_doc_id", path);
            history.upsert("_doc_id", values);

            // Deleting the source after upload is opt-in and defaults to false.
            boolean allowDelete = new Settings(activity).prefs.getBoolean("_delete_file_after_upload", false);

            if (result.getSize() != sourceEntry.getSize()) {
                String message = "An error has occurred for: " + StoragePaths.localizePath(item.getSortPath());
                throw new Exception(message);
            }

            // Reached only after the sizes matched; the boolean result of delete is ignored.
            if (allowDelete) {
                sourceEntry.delete(activity);
            }
        }

        /**
         * Move process that moves an item (file or folder, etc) to a new location defined by its target.
         * This item is already located in recycle bin, therefore must be restored then moved.
         */
        public final boolean moveToRecycleBin(SortKey item) throws Exception {
            // Used for RESTORE. Only entries that are not supported paths and lie under the root
            // are handled; the others return false and fall through the dispatcher as
            // unsuccessful.
            FileEntry sourceEntry = item.entry;
            // Try to restore the item as previous one by deleting from trash
            if (!sourceEntry.isSupportedPath() && sourceEntry.isUnderRoot()) {
                // The .nomedia marker inside a .RecycleBin folder is left in place and reported as
                // done.
                boolean isNoMediaRecycleBinTrash = sourceEntry.isNoMedia() && new FileEntry(sourceEntry.getExtension()).resolveName().equals(".RecycleBin");
                if (!isNoMediaRecycleBinTrash) {
                    // The target is rebuilt from the recycle-bin path, replacing any target
                    // computed earlier.
                    String fromRecyclePath = RecycleBin.fromRecycleBin(sourceEntry.getPath());
                    item.path = fromRecyclePath; // Restore to previous location
                    return processItem(item);
                }
                return true; // Nothing was done
            }
            return false;
        }

        /**
         * Move process that moves an item (file or folder, etc) to a new location defined by its target.
         * This item is considered to be a local storage file.
         */
        public final boolean moveItem(SortKey item) throws Exception {
            // Used for recycling. Entries under the root count as done without changes. Supported
            // paths and unknown-type entries are deleted permanently instead of being recycled.
            RecycleBin sourceEntry = item.entry;
            if (sourceEntry.isUnderRoot()) {
                return true; // Nothing was done
            } else if (sourceEntry.isSupportedPath() || item.isUnknownTypeEntry()) {
                deleteItem(item);
                return true;
            }
            FileOperation task = FileOperation.this;
            // The move runs on a separate SortKey whose source is the recycle bin, so the queued
            // item keeps its own target.
            SortKey pendingItem = new SortKey(sourceEntry, new ProviderFileEntry(task.activity, RecycleBin.RECYCLE_BIN));
            String path = sourceEntry.getPath();
            String absolutePath = new DocumentPath(RecycleBin.fromRecycleBin(path)).getRelativePath();
            DocumentPath sortPath = new DocumentPath(RecycleBin.toRecycleBin(path).getPath(), absolutePath);
            // The target joins the recycle-bin location of the path with the relative part of its
            // restored location.
            pendingItem.path = sortPath.documentId;

            // Create ".nomedia" file to avoid target directory from being shown while using gallery or mediaStore
            try {
                // The same best-effort .nomedia marker as in copyItem, here for the bin that
                // receives the entry.
                DocumentPath recycleBinPath = new DocumentPath(RecycleBin.toRecycleBin(pendingItem.path).getPath(), ".nomedia");
                DocumentStorageFile.createDocumentWithParents(task.activity, recycleBinPath.documentId, "plain/text");
            } catch (Exception ignore) {
            }
            // processItem may rename, move within one cloud storage, or copy and then delete.
            return processItem(pendingItem);
        }

        /**
         * This method moves a file or a folder to the target path.
         */
        public final boolean processItem(SortKey item) throws Exception {
            // Identical paths, ignoring case, need no work and count as moved.
            if (item.getSortPath().equalsIgnoreCase(item.path)) {
                return true; // Source and target are the same
            }
            FileOperation task = FileOperation.this;
            RecycleBin itemEntry = item.entry;
            if (CloudFileAccess.isCloudPath(item.getSortPath()) && CloudFileAccess.isCloudPath(item.path)) {
                // Between cloud paths, unknown-type entries go to deleteItem, which removes them
                // only when they are empty folders.
                if (item.isUnknownTypeEntry()) {
                    deleteItem(item); // Unknown entries are deleted instead of moved
                    return true;
                }
                String targetRoot = item.path.split(":")[0];
                // Same-root cloud moves use the provider's moveTo, and a null result returns
                // false. Moves across roots continue to the copy-and-delete path.
                if (item.getSortPath().startsWith(targetRoot)) {
                    task.currentStorage = new CloudFileAccess(activity, item.path);
                    FileOperationTasks fileOperation = task.currentStorage.createProvider(item.path);
                    targetRoot = item.path;
                    return fileOperation.moveTo(itemEntry, new FilePath(targetRoot)) != null;
                }
            }

            // Then try to rename on Android N or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // On API 24 and newer, a direct move is tried first. A false result or an
                    // exception falls back to copy and delete.
                    boolean result = itemEntry.moveTo(task.activity, item.path);
                    if (result) {
                        return true;
                    }
                } catch (Exception ignore) {
                }
            }

            // Otherwise copy the item and delete the source
            if (!copyItem(item)) {
                // A false result from copyItem means nothing was copied, so the source must not be
                // deleted.
                String message = "An error has occurred for: " + StoragePaths.localizePath(item.getSortPath());
                throw new Exception(message);
            }
            // Deleting after a successful copy completes the move. For unknown-type entries
            // copyItem copies nothing and deleteItem removes only empty folders, so such an entry
            // stays in place yet counts as moved.
            deleteItem(item);
            return true;
        }
    }

    /**
     * Log main error.
     */
    public static void reportError(FileOperation task, Exception exception) {
        // A missing or empty message falls back to the exception's toString, for example
        // "java.lang.NullPointerException".
        String message = exception.getMessage();
        task.logMessage(TextUtils.isEmpty(message) ? "" + exception : message);
    }

    public static void addProcessed(FileOperation task, SortKey item) {
        // Keyed by entry id, so a repeated call for the same entry neither duplicates it nor adds
        // its size twice.
        if (!task.processedItems.containsKey(item.entry.getId())) {
            task.processedSize += item.entry.getSize();
            task.processedItems.put(item.entry.getId(), item);
        }
    }

    /**
     * Keyed by entry id and never cleared in this class, so it carries over from one start() to
     * the next.
     */
    public final HashMap<String, SortKey> processedItems = new HashMap<>();
    /**
     * The AsyncTask of the latest start(). start() creates another only when MiscUtils.isTaskDone
     * reports this one done.
     */
    public OperationTask worker;
    /**
     * Byte totals held as doubles. totalSize is recomputed in each run; processedSize only grows,
     * through addProcessed.
     */
    public double totalSize;
    public double processedSize;
    /**
     * Its o field receives TimestampSort entries, and g() is what is read back for counts and
     * display.
     */
    public final jh0 logBuffer = new jh0();
    /**
     * Set by cancel() and by logMessage once more than two messages exist. checkBatteryLow returns
     * it, and the run loop stops on it.
     */
    public boolean hasErrors = false;
    /**
     * The local copier of the current copyItem call, kept for cancel().
     */
    public FileCopier currentWorker;
    /**
     * Created by the first updateDialog call and reused by every later one.
     */
    public PendingAction progressState;

    /**
     * Write log to main dialog or tray notification.
     * More than two logged messages mark the operation as failed.
     */
    public final void logMessage(String message) {
        ((List) logBuffer.o).add(new TimestampSort(DisplayUtils.currentTimeMillis(), message));
        // Example: the third logged message brings the count to 3, which sets hasErrors. The next
        // checkBatteryLow then stops the run, and the end title shows canceled.
        if (logBuffer.g().size() > 2) {
            hasErrors = true;
        }
        // Without an application context nothing is shown, but the message is already stored.
        if (activity.getApplicationContext() == null) {
            return;
        }

        // Log message to the main dialog interface or save it on tray
        ArrayList<TimestampSort> list = logBuffer.g();
        // The list goes to DeferredAction on the UI thread, because this method is also called
        // from the worker thread.
        activity.runOnUiThread(new DeferredAction(this, 0, list));

        boolean hasDialogOpened = false;
        // A system notification is shown only when no progress dialog is on screen.
        if (notificationUi.currentDialog() != null) {
            Dialog dialog = notificationUi.currentDialog().dialog;
            hasDialogOpened = dialog != null && dialog.isShowing();
        }
        if (!hasDialogOpened) {
            IntentUtils.showNotification(activity, title, message);
        }
    }

    /**
     * Locale.US keeps the digits ASCII. The pattern rounds to a whole number with DecimalFormat's
     * default HALF_EVEN mode. The lock below is needed because DecimalFormat is not thread-safe
     * and this instance is static.
     */
    public static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Update progress, processed quantity and size of the file being processed.
     */
    public final void updateProgress(String title, ArrayList items, SortKey item) {
        // Item ratio; for example, 2 of 4 processed gives 0.5.
        double fileCount = (float) processedItems.size() / items.size();
        // Size ratio. When totalSize is zero, 0/0 gives NaN, which the next line replaces with 0.
        double sizeCount = processedSize / (float) totalSize;
        sizeCount = Double.isNaN(sizeCount) ? 0 : sizeCount;
        // Operations other than delete and recycle average both ratios once some size is done; for
        // example, 0.5 and 0.3 give 40. Delete and recycle use the item ratio alone.
        double progress = (!operation.isDelete() && !operation.isRecycle() && sizeCount > 0 ? (fileCount + sizeCount) / 2 : fileCount) * 100;
        String percentage;
        synchronized (PERCENT_FORMAT) {
            percentage = PERCENT_FORMAT.format(progress) + "%";
        }
        // Rounding can reach 100 early: 199 of 200 items gives 99.5, which formats as "100%", so
        // "99%" is shown until every item is processed.
        percentage = percentage.equals("100%") && items.size() != processedItems.size() ? "99%" : percentage;

        String mediaType = items.size() > 1 ? StoragePaths.getLocalizedString(R.string.items) : StoragePaths.getLocalizedString(R.string.item);
        String quantityFormat = processedItems.size() + " / " + items.size() + " " + mediaType + "\n";
        String sizeFormat = RecycleBin.SizeFormatter.format(processedSize) + " / " + RecycleBin.SizeFormatter.format(totalSize);
        String quantity = quantityFormat + sizeFormat;

        // With no item, as in the final call from onPostExecute, the path row is null.
        String itemPath = item != null ? StoragePaths.localizePath(item.getSortPath()) + "  " + RecycleBin.SizeFormatter.format(item.entry.getSize()) : null;
        updateDialog(title, percentage, quantity, itemPath, false);
    }

    /**
     * Update dialog with the content provided.
     */
    public final void updateDialog(String title, String percentage, String quantity, String itemPath, boolean done) {
        // Created once. Every call overwrites the same five fields and posts the same action to
        // the UI thread.
        if (progressState == null) {
            progressState = new PendingAction(new m_2(2, this));
        }
        progressState.text = title;
        progressState.subtitle = percentage;
        progressState.key = quantity;
        progressState.value = itemPath;
        progressState.done = done;
        activity.runOnUiThread(progressState.action);
    }

    /**
     * Cancels the operation when the battery level is below 5%.
     * Returns whether the operation was cancelled.
     */
    public final boolean checkBatteryLow() {
        // Acts only while hasErrors is false, so the battery message is logged at most once per
        // run. A BatteryStatus.level below 5 logs the message and cancels.
        if (!hasErrors && BatteryStatus.level < 5) {
            logMessage(StoragePaths.getLocalizedString(R.string.battery_charge_info));
            cancel();
        }
        // Returns true after any cancel, not only the battery case, including after three logged
        // messages.
        return hasErrors;
    }

    /**
     * Cancels the operation and all related tasks.
     */
    public final void cancel() {
        // Setting the flag first makes the run loop break at its next item check.
        hasErrors = true;
        if (this.currentStorage != null) {
            if (this.currentStorage.provider.isRunning()) {
                // While the provider is still running, the task built with mode 2 is posted to the
                // main thread one second later.
                new Handler(activity.getMainLooper()).postDelayed(new p2_2(2, this), 1000);
            }
            // The provider is cancelled whether or not it was running.
            this.currentStorage.provider.cancel();
        }
        // Local copies are stopped through the copier's flag.
        if (currentWorker != null) {
            currentWorker.cancelled = true;
        }
    }

    /**
     * Start the main task.
     */
    public final void start() {
        // A new OperationTask is built for each start, because an AsyncTask instance can execute
        // only once.
        if (MiscUtils.isTaskDone(worker)) {
            // Start main task and process all files
            worker = new OperationTask();
            // The thread pool executor lets this task run alongside other AsyncTasks instead of
            // queueing on the default serial executor.
            worker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
