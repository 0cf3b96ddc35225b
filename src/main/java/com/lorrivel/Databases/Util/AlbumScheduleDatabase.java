package com.lorrivel.Databases.Util;

import android.content.Context;

import app.prefs.ReflectedFieldStore;

public class AlbumScheduleDatabase extends ReflectedFieldStore {

    public AlbumScheduleDatabase(Context context) throws IllegalAccessException {
        // Store "database_album_schedule" over the DataColumn.AlbumSchedule columns;
        // IllegalAccessException passes up from the base constructor.
        super(context, "database_album_schedule", AlbumScheduleColumns.class);
    }

    public static final class AlbumScheduleColumns extends DataColumn.AlbumSchedule {
    }
}
