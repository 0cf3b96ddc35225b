/*
 * Opens the file metadata store; its column class inherits the doc id, file id, name, MIME type,
 * size, date and hash keys plus the Core keys.
 */
package com.lorrivel.Databases.Util;

import android.content.Context;

import app.prefs.ReflectedFieldStore;

public class FileMetadataDatabase extends ReflectedFieldStore {

    public FileMetadataDatabase(Context context) {
        // Store "database_file_metadata" over the DataColumn.FileMetadata columns.
        super(context, "database_file_metadata", FileMetadataColumns.class);
    }

    public static final class FileMetadataColumns extends DataColumn.FileMetadata {
    }
}
