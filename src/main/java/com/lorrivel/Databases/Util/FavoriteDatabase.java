/*
 * Opens the favorites store, whose empty column class carries the doc id key besides the Core id
 * and date keys.
 */
package com.lorrivel.Databases.Util;

import android.content.Context;

import app.prefs.ReflectedFieldStore;

public class FavoriteDatabase extends ReflectedFieldStore {

    public FavoriteDatabase(Context context) {
        // Store "database_favorite" over the DataColumn.Favorite columns.
        super(context, "database_favorite", FavoriteColumns.class);
    }

    public static final class FavoriteColumns extends DataColumn.Favorite {
    }
}
