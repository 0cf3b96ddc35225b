package app.explorer;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.explorer2.ItemViewHolder;
import app.media2.MiscUtils;
import app.providers.ProviderFileEntry;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts the app as the launcher does and drives its explorer (helper of t-explorer's tests). */
public final class ExplorerHarness {
    private ExplorerHarness() {
    }

    /**
     * The platform's media database, which the "Files:" collections query, stands in here as a
     * files table in memory. Robolectric has none; rows are added by the test (see photo()).
     */
    public static final class MediaStoreDouble extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, media_type INTEGER,"
                    + " date_modified INTEGER, _size INTEGER, is_music INTEGER DEFAULT 0)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete("files", selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update("files", values, selection, selectionArgs);
        }
    }

    /** Installs the media database double; call before start(). */
    public static void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY);
    }

    /** A photo on the shared storage, entered in the media database as the media scanner would. */
    public static File photo(String relative, long modified) throws IOException {
        File photo = file(relative, relative, modified);
        ContentValues row = new ContentValues();
        row.put("_data", photo.getAbsolutePath());
        row.put("mime_type", "image/jpeg");
        row.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        row.put("date_modified", photo.lastModified() / 1000);
        row.put("_size", photo.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        return photo;
    }

    /** The launcher's start, then the terms' OK: the explorer is up on Files:Images. */
    public static MainActivity start() {
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts the app's activity for this intent, then accepts the terms. */
    public static MainActivity start(Class<? extends MainActivity> screen, Intent launch) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<? extends MainActivity> screenController = Robolectric.buildActivity(screen, launch).setup();
        MainActivity activity = screenController.get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.bt_terms_ok).performClick();
        // The OK asks for the media permissions; on a device their dialog covers the screen, and
        // when it closes the screen resumes and lists its first folder. Robolectric shows no
        // dialog, so the test pauses and resumes the screen as the dialog would.
        screenController.pause().resume();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        waitLoad(activity.mediaManager);
        return activity;
    }

    /**
     * Empties the shared storage the app lists. The app keeps its storage folder in a static
     * (Provider.externalStorageDir), which outlives a test within one sandbox, so each test starts
     * by clearing it. Call it before making files.
     */
    public static void clearStorage() {
        delete(Provider.externalStorageDir, false);
        Provider.externalStorageDir.mkdirs();
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }

    /** A file of the given text under the shared storage, last modified at the given time (0 = now). */
    public static File file(String relative, String text, long modified) throws IOException {
        File file = new File(Provider.externalStorageDir, relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        if (modified != 0) {
            file.setLastModified(modified);
        }
        return file;
    }

    public static File folder(String relative) {
        File dir = new File(Provider.externalStorageDir, relative);
        dir.mkdirs();
        return dir;
    }

    /** Opens a folder through the explorer's own entry and waits for its listing. */
    public static void open(MainActivity activity, String documentId) {
        activity.mediaManager.openFolder(new ProviderFileEntry(activity, documentId));
        waitLoad(activity.mediaManager);
    }

    /** Waits for the explorer's load task on its real thread, then lets the screen lay out. */
    public static void waitLoad(FileExplorer explorer) {
        for (int i = 0; i < 1000 && !MiscUtils.isTaskDone(explorer.loadTask); i++) {
            sleep(10);
            ShadowLooper.idleMainLooper();
        }
        frames(10);
    }

    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The view a horizontal strip (breadcrumb, tabs, albums) shows at this position. */
    public static View row(RecyclerView strip, int position) {
        frames(3);
        RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The cells the current page shows, in adapter order. */
    public static List<ItemViewHolder> cells(FileExplorer explorer) {
        RecyclerView grid = explorer.currentRecyclerView();
        List<ItemViewHolder> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                cells.add((ItemViewHolder) holder);
            }
        }
        return cells;
    }

    /** The cell of the item with this name (the cell shows names without extension). */
    public static ItemViewHolder cell(FileExplorer explorer, String fileName) {
        RecyclerView grid = explorer.currentRecyclerView();
        app.explorer2.ItemAdapter adapter = (app.explorer2.ItemAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (fileName.equals(adapter.getItems().get(i).resolveName())) {
                grid.scrollToPosition(i);
                frames(3);
                return (ItemViewHolder) grid.findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }

    public static List<String> names(List<? extends app.media.FileEntry> items) {
        List<String> names = new ArrayList<>();
        for (app.media.FileEntry item : items) {
            names.add(item.resolveName());
        }
        return names;
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
