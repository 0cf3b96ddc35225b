package com.lorrivel.Databases.Util;

import android.content.Context;

import app.prefs.ReflectedFieldStore;

public class ExplorerSortDatabase extends ReflectedFieldStore {

    public ExplorerSortDatabase(Context context) throws IllegalAccessException {
        // Store "database_explorer_sort" over the DataColumn.Sort columns; IllegalAccessException
        // passes up from the base constructor.
        super(context, "database_explorer_sort", ExplorerSortColumns.class);
    }

    public static final class ExplorerSortColumns extends DataColumn.Sort {
    }
}
