/*
 * Opens the album exception store; the empty nested class hands ReflectedFieldStore the
 * description, date, start time, end time and parent id keys, plus the Core keys.
 */
package com.lorrivel.Databases.Util;

import android.content.Context;

import app.prefs.ReflectedFieldStore;

public class AlbumExceptionDatabase extends ReflectedFieldStore {

    public AlbumExceptionDatabase(Context context) {
        // Store "database_album_exception" over the DataColumn.AlbumException columns.
        super(context, "database_album_exception", AlbumExceptionColumns.class);
    }

    public static final class AlbumExceptionColumns extends DataColumn.AlbumException {
    }
}
