/*
 * Opens the album schedule store; its column class inherits the start and end date and time, week
 * days, description and parent id keys, plus the Core keys.
 */
package com.lorrivel.Databases.Util;

import android.content.Context;

import app.prefs.ReflectedFieldStore;

public class AlbumScheduleDatabase extends ReflectedFieldStore {

    public AlbumScheduleDatabase(Context context) {
        // Store "database_album_schedule" over the DataColumn.AlbumSchedule columns.
        super(context, "database_album_schedule", AlbumScheduleColumns.class);
    }

    public static final class AlbumScheduleColumns extends DataColumn.AlbumSchedule {
    }
}
