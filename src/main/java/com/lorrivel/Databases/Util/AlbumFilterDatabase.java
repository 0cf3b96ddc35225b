/*
 * Opens the album filter store, whose column class inherits the file type, starts-with, ends-with,
 * contains, description and parent id keys along with the Core keys.
 */
package com.lorrivel.Databases.Util;

import android.content.Context;

import app.prefs.ReflectedFieldStore;

public class AlbumFilterDatabase extends ReflectedFieldStore {

    public AlbumFilterDatabase(Context context) {
        // Store "database_album_filter" over the DataColumn.AlbumFilter columns.
        super(context, "database_album_filter", AlbumFilterColumns.class);
    }

    public static final class AlbumFilterColumns extends DataColumn.AlbumFilter {
    }
}
