/*
 * Opens the explorer sort store; its column class inherits the doc id and sort mode keys along
 * with the Core id and date keys.
 */
package com.lorrivel.Databases.Util;

import android.content.Context;

import app.prefs.ReflectedFieldStore;

public class ExplorerSortDatabase extends ReflectedFieldStore {

    public ExplorerSortDatabase(Context context) {
        // Store "database_explorer_sort" over the DataColumn.Sort columns.
        super(context, "database_explorer_sort", ExplorerSortColumns.class);
    }

    public static final class ExplorerSortColumns extends DataColumn.Sort {
    }
}
