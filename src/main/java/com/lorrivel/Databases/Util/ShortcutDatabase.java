/*
 * Opens the shortcut store; the empty column class inherits the added date, date of use and doc id
 * keys along with the Core keys.
 */
package com.lorrivel.Databases.Util;

import android.content.Context;

import app.prefs.ReflectedFieldStore;

public class ShortcutDatabase extends ReflectedFieldStore {

    public ShortcutDatabase(Context context) {
        // Store "database_shortcut" over the DataColumn.Shortcut columns.
        super(context, "database_shortcut", ShortcutColumns.class);
    }

    public static final class ShortcutColumns extends DataColumn.Shortcut {
    }
}
