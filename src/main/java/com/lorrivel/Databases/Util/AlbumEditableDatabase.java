/*
 * Opens the editable-album store; the empty nested class only carries the inherited AlbumEditable
 * keys (name, source doc id, subfolder flag) plus the Core id and date keys.
 */
package com.lorrivel.Databases.Util;

import android.content.Context;

import app.prefs.ReflectedFieldStore;

public class AlbumEditableDatabase extends ReflectedFieldStore {

    public AlbumEditableDatabase(Context context) {
        // Store "database_album_editable" over the DataColumn.AlbumEditable columns.
        super(context, "database_album_editable", AlbumEditableColumns.class);
    }

    public static final class AlbumEditableColumns extends DataColumn.AlbumEditable {
    }
}
