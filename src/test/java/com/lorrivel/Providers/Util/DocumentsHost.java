package com.lorrivel.Providers.Util;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.filecache.DocumentLister;
import app.media.info.MediaInfoProvider;
import app.media2.MiscUtils;
import app.provider.MediaDocumentsDb;

/**
 * The host's part for the storage tests (helper "t-storage"): it starts the documents provider
 * from the manifest as the system does (as StartApp.provider does); queries in the SQL form reach
 * it through com.lorrivel.SqlQueryBundling, which robolectric.properties names for every test.
 */
public final class DocumentsHost {
    public static final String AUTHORITY = "com.lorrivel.documents";

    private DocumentsHost() {
    }

    /**
     * Starts the process as far as storage goes: creates the provider named in the manifest for
     * the documents authority. Robolectric keeps statics between the tests it runs in one sandbox,
     * so what a new process would not have is dropped first: the process-wide caches, a listing's
     * background sync left by an earlier test (its looper is gone, so it can never report that it
     * ended), and the files an earlier test left in the provider's storage folder (a static too:
     * a fixed folder on a device, while Robolectric gives each test a new one).
     */
    public static Provider start() {
        DocumentLister.runningTask = null;
        DocumentLister.clearTempCache();
        MediaDocumentsDb.documentPaths = null;
        MediaInfoProvider.cache = null;
        File[] left = Provider.externalStorageDir.listFiles();
        for (int i = 0; left != null && i < left.length; i++) delete(left[i]);
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo info = app.getPackageManager().resolveContentProvider(AUTHORITY, 0);
        return Robolectric.buildContentProvider(Provider.class).create(info).get();
    }

    /**
     * The system's media index (the MediaStore files table, authority "media") as a small SQL
     * table, for tests of what the app reads from it and writes to it.
     */
    public static class MediaIndex extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_data TEXT, mime_type TEXT, date_modified INTEGER, _size INTEGER, media_type INTEGER, is_music INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("files", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("files", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("files", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /** A row for a file under the provider's storage folder, changed the given seconds ago. */
        public void add(String relativePath, String mimeType, int mediaType, boolean music, long secondsAgo) {
            ContentValues row = new ContentValues();
            row.put("_data", new File(Provider.externalStorageDir, relativePath).getAbsolutePath());
            row.put("mime_type", mimeType);
            row.put("date_modified", System.currentTimeMillis() / 1000 - secondsAgo);
            row.put("_size", 3);
            row.put("media_type", mediaType);
            row.put("is_music", music ? 1 : 0);
            db.insert("files", null, row);
        }
    }

    public static MediaIndex startMediaIndex() {
        return Robolectric.buildContentProvider(MediaIndex.class).create("media").get();
    }

    /**
     * A listing (DocumentLister.listFiles) starts a background sync of the stored file records on
     * a real thread; this lets it end inside the test that started it.
     */
    public static void awaitSync() throws InterruptedException {
        for (int i = 0; i < 200 && !MiscUtils.isTaskDone(DocumentLister.runningTask); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) delete(children[i]);
        file.delete();
    }

    /** A file of the given size under the provider's storage folder ("primary:"). */
    public static File file(String relativePath, int size) throws IOException {
        File file = new File(Provider.externalStorageDir, relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
