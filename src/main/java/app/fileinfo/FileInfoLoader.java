/*
 * Builds and shows a details dialog for one entry. show creates the dialog, attaches a
 * MediaDetailAdapter to its list, installs a CancelListener and starts LoadInfoTask, which gathers
 * label/value rows on a background thread. The task publishes its row list to the adapter in
 * stages through UpdateInfoTask, each carrying a snapshot copy, so the dialog fills in while later
 * rows such as folder groupings are still being computed. The formatter is shared with
 * CancelListener, which sets its cancelled flag when the user cancels the dialog.
 */
package app.fileinfo;

import favorites.ContactsSource;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import app.drawer.LayoutFactory;
import app.fileops.FileOperationCallbacks;
import app.info.InfoDialog;
import app.media.FileEntry;
import app.media.group.FileGroup;
import app.media.ui.MediaDetailAdapter;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.recycle.RecycleBin;
import app.translate.ResourceUtils;
import app.ui.dialog.MessageDialog;

import com.lorrivel.R;

import media.metadata.MediaInfo;
import media.metadata.MetadataReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public final class FileInfoLoader {

    /**
     * Used both to build the dialog and, cast to Activity, to post updates to the UI thread, so it
     * must be an Activity, as the constructor guarantees.
     */
    public final Context context;
    public final RecycleBin file;
    /**
     * Created once per loader; the task's grouping calls use it and CancelListener flags it as
     * cancelled.
     */
    public final FileGrouper formatter;
    public InfoDialog dialog;
    /**
     * UpdateInfoTask reads this through the task to publish rows, so it must be assigned before
     * the task's first post.
     */
    public MediaDetailAdapter adapter;

    public FileInfoLoader(Activity activity, RecycleBin fileEntry) {
        this.context = activity;
        this.file = fileEntry;
        this.formatter = new FileGrouper();
    }

    /**
     * Order matters: the adapter is attached and the cancel listener installed before the task
     * runs, since the task's first UI update writes into this adapter; the dialog is shown after
     * the task has started, with its progress view already turned on by onPreExecute.
     */
    public final void show(FileOperationCallbacks callbacks) {
        FileInfoLoader a = this;
        InfoDialog d = new InfoDialog(a.context, callbacks, a.file);
        a.dialog = d;
        LayoutFactory locator = new LayoutFactory(a, callbacks);
        a.adapter = new MediaDetailAdapter(a.context, locator);
        d.listView.setAdapter(a.adapter);
        d.dialog.setOnCancelListener(new CancelListener(a));
        new LoadInfoTask().execute(new Void[0]);
        d.showDialog();
    }

    @SuppressLint("StaticFieldLeak")
    public final class LoadInfoTask extends AsyncTask<Void, Void, Void> {

        /**
         * Exposes the outer loader so UpdateInfoTask can reach its adapter.
         */
        public final FileInfoLoader loader = FileInfoLoader.this;
        /**
         * Filled on the background thread. Each UpdateInfoTask hands the adapter a copy of it.
         */
        public final ArrayList<FileGroup> rows;

        /**
         * Each error path shows a generic toast and returns null, so onPostExecute still runs and
         * hides the progress view; rows gathered before a failure are visible only if a snapshot
         * had already been posted.
         */
        @Override
        public final Void doInBackground(Void[] params) {
            boolean loggedPathCheck;
            String msg;

            FileInfoLoader owner = FileInfoLoader.this;
            try {
                // The result decides below whether a missing entry is reported; a throw here ends
                // the task before any row is built.
                loggedPathCheck = FileInfoLoader.this.file.isSupportedPath();
            } catch (Exception e) {
                msg = "Error!";
                MessageDialog.showToast(owner.context, msg, false);
                return null;
            }

            Context context = owner.context;
            RecycleBin fe = owner.file;
            MediaInfo.ExifInfo exif;
            MetadataReader reader;
            MediaInfo.ResolutionInfo resolution;
            MetadataReader retriever;
            try {
                // Existence is checked only when isSupportedPath is false; a missing entry
                // produces a toast with its display path, yet the rows are still built.
                if (!loggedPathCheck) {
                    if (!fe.exists2(context)) {
                        String notFound = StoragePaths.getLocalizedString(R.string.file_not_found);
                        String path = fe.getPath();
                        MessageDialog.showToast(context, notFound + "\n" + ResourceUtils.displayPath(StoragePaths.appContext, path), false);
                    }
                }
                // All three readers are created up front for every entry, whatever its type; the
                // video branch uses the reader held by the resolution object, and the audio branch
                // uses the separate MetadataReader.
                exif = new MediaInfo.ExifInfo(context, fe);
                reader = new MetadataReader(context, fe);
                resolution = new MediaInfo.ResolutionInfo(context, fe);
                retriever = resolution.reader;
            } catch (Exception e) {
                msg = "Error!";
                MessageDialog.showToast(owner.context, msg, false);
                return null;
            }

            ArrayList<FileGroup> rows = this.rows;
            long lastModified;
            try {
                rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.name), StoragePaths.localizePath(fe.resolveName())));
                // The type row is skipped for root paths and folders.
                if (!fe.isRootPath() && !fe.isFolder()) {
                    rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.type), fe.getMimeType()));
                }
                // A location row appears only when getExtension is non-empty; for entries under
                // the root it shows the path converted by fromRecycleBin, otherwise the
                // getExtension value itself.
                if (!fe.getExtension().isEmpty()) {
                    if (fe.isUnderRoot()) {
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.local),
                                StoragePaths.localizePath(RecycleBin.fromRecycleBin(fe.getPath()))));
                    } else {
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.local),
                                StoragePaths.localizePath(fe.getExtension())));
                    }
                }
                lastModified = fe.getLastModified();
            } catch (Exception e) {
                MessageDialog.showToast(owner.context, "Error!", false);
                return null;
            }

            FileGrouper formatter = owner.formatter;
            try {
                // A zero timestamp means no modified row, and entries for which isUnknownType is
                // true never get one.
                if (lastModified != 0L && !fe.isUnknownType()) {
                    rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.modified), FileGrouper.formatDateTime(fe.getLastModified())));
                }
                // Only image and video entries get a created row, and only when the creation time
                // is nonzero.
                if (fe.isImage() || fe.isVideo()) {
                    long created = fe.getCreationTime(context);
                    if (created != 0L) {
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.created), FileGrouper.formatDateTime(created)));
                    }
                }
                ((Activity) owner.context).runOnUiThread(new UpdateInfoTask(this));
                // By now one snapshot has been posted, holding the name, type, location and date
                // rows. Entries for which isNonMedia is true get size and media details; all
                // others get child counts and groupings.
                if (fe.isNonMedia()) {
                    rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.size),
                            RecycleBin.SizeFormatter.format(fe.getSize())));
                    // For these entries the size row is posted and the task stops before any media
                    // metadata is read.
                    if (fe.isSupportedPath()) {
                        // Cloud files have no local metadata; the size row is published before returning.
                        ((Activity) owner.context).runOnUiThread(new UpdateInfoTask(this));
                        return null;
                    }
                    if (fe.isImage()) {
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.resolution), exif.getMegapixels()));
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.orientation), exif.getOrientation()));
                    }
                    if (fe.isVideo()) {
                        // The has-audio row needs API level 22 or higher; on 21 and below it is
                        // omitted.
                        if (Build.VERSION.SDK_INT > 21) {
                            // Objects.equals treats a null value as unequal, so missing metadata
                            // reads as no.
                            int okRes = Objects.equals(retriever.extractMetadata(16), "yes") ? R.string.ok : R.string.no;
                            rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.has_audio), StoragePaths.getLocalizedString(okRes)));
                        }
                        long videoDuration;
                        // A null or non-numeric value makes parseLong throw, and the duration
                        // falls back to 0.
                        try {
                            videoDuration = Long.parseLong(retriever.extractMetadata(9));
                        } catch (Exception e) {
                            videoDuration = 0L;
                        }
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.duration),
                                MetadataReader.formatDuration(videoDuration)));
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.resolution), resolution.getResolution()));
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.orientation),
                                retriever.extractMetadata(24) + "°"));
                    }
                    if (fe.isAudio()) {
                        if (Build.VERSION.SDK_INT > 21) {
                            int okRes = Objects.equals(reader.extractMetadata(16), "yes") ? R.string.ok : R.string.no;
                            rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.has_audio), StoragePaths.getLocalizedString(okRes)));
                        }
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.author), reader.extractMetadata(3)));
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.composer), reader.extractMetadata(4)));
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.artist), reader.extractMetadata(2)));
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.album), reader.extractMetadata(1)));
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.genre), reader.extractMetadata(6)));
                        // The raw value is divided by 1000 with integer division, e.g. 320500
                        // becomes "320 Kbps"; if parsing fails, the row is added with a null
                        // value.
                        String bitrate = null;
                        try {
                            bitrate = Long.parseLong(reader.extractMetadata(20)) / 1000L + " Kbps";
                        } catch (Exception ignored) {
                        }
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.bitrate), bitrate));
                        long audioDuration;
                        try {
                            audioDuration = Long.parseLong(reader.extractMetadata(9));
                        } catch (Exception e) {
                            audioDuration = 0L;
                        }
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.duration),
                                MetadataReader.formatDuration(audioDuration)));
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.track_number), reader.extractMetadata(0)));
                        rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.year), reader.extractMetadata(8)));
                    }
                } else {
                    // Children are listed with this filter, and the same list feeds the size row,
                    // the counts and later the groupings.
                    app.media.PathFilter pf = new app.media.PathFilter(1, new String[]{":Android"});
                    ArrayList children = fe.listChildren(context, true, pf);
                    // The count label is built with a three-space prefix and placed before the
                    // total size of all listed children.
                    String sz = FileGrouper.countLabel("   ", children.size());
                    rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.size),
                            sz + RecycleBin.SizeFormatter.format(RecycleBin.totalSize(children))));

                    // Two separate passes count children for which isUnknownType and isNonMedia
                    // are true; a child matching neither is counted in neither row.
                    int dirCount = 0;
                    int fileCount = 0;
                    Iterator iterator = children.iterator();
                    while (iterator.hasNext()) {
                        FileEntry entry = (FileEntry) iterator.next();
                        if (entry.isUnknownType()) {
                            dirCount = dirCount + 1;
                        }
                    }
                    Iterator iterator2 = children.iterator();
                    while (iterator2.hasNext()) {
                        if (((FileEntry) iterator2.next()).isNonMedia()) {
                            fileCount = fileCount + 1;
                        }
                    }
                    String dirText = FileGrouper.countLabel("", dirCount);
                    String fileText = FileGrouper.countLabel("", fileCount);
                    rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.folders), dirText));
                    rows.add(new FileGroup(StoragePaths.getLocalizedString(R.string.files), fileText));
                    ((Activity) owner.context).runOnUiThread(new UpdateInfoTask(this));

                    // Iterates a copy because removing from the list being iterated would throw
                    // ConcurrentModificationException. Children that are nomedia, under thumbnail
                    // paths or isAndroid are dropped before grouping, after the counts have
                    // already been published.
                    Iterator mi = new ArrayList(children).iterator();
                    while (mi.hasNext()) {
                        FileEntry ch = (FileEntry) mi.next();
                        if (ch.isNoMedia() || ch.getPath().contains(".thumbnails") || ch.isAndroid()) {
                            children.remove(ch);
                        }
                    }
                    // For an isAndroid folder the task stops here, so the snapshot already posted
                    // with the counts is the last one.
                    if (fe.isAndroid()) return null;
                    // The groupings run on the background thread and append their rows, in this
                    // order, to the shared list, using the filtered children.
                    formatter.groupByType(rows, children);
                    formatter.groupByDate(rows, children);
                    formatter.groupBySize(rows, children);
                    HashMap<String, FileEntry> madeWith = ContactsSource.cache;
                    // Extension grouping is skipped for paths starting with "Contacts:".
                    if (!fe.getPath().startsWith("Contacts:")) {
                        formatter.groupByExtension(rows, children);
                    }
                }
                ((Activity) owner.context).runOnUiThread(new UpdateInfoTask(this));
                return null;
            } catch (Exception e) {
                MessageDialog.showToast(owner.context, "Error!", false);
                return null;
            }
        }

        /**
         * Runs on the UI thread after doInBackground returns, including its early error returns,
         * and hides the progress view that onPreExecute showed.
         */
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            ViewUtils.setVisible(false, FileInfoLoader.this.dialog.progress);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            ViewUtils.setVisible(true, FileInfoLoader.this.dialog.progress);
        }
        /**
         * Each task owns a fresh row list, so a new task starts with no rows.
         */
        public LoadInfoTask() {
            this.rows = new ArrayList();
        }
    }

    public interface InfoCallback {}
}
