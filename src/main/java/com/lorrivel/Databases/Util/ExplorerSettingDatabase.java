/*
 * Opens the explorer settings store, whose column class inherits the date, hidden-file and
 * portrait and landscape column-count keys plus the Core keys.
 */
package com.lorrivel.Databases.Util;

import android.content.Context;

import app.prefs.ReflectedFieldStore;

public class ExplorerSettingDatabase extends ReflectedFieldStore {

    public ExplorerSettingDatabase(Context context) {
        // Store "database_explorer_setting" over the DataColumn.Explorer columns.
        super(context, "database_explorer_setting", ExplorerSettingColumns.class);
    }

    public static final class ExplorerSettingColumns extends DataColumn.Explorer {
    }
}
