/*
 * Opens the app settings store, whose empty column class inherits the first-boot, ad, install
 * time, purchase notice and menu-hiding keys plus the Core keys.
 */
package com.lorrivel.Databases.Util;

import android.content.Context;

import app.prefs.ReflectedFieldStore;

public class AppSettingDatabase extends ReflectedFieldStore {

    public AppSettingDatabase(Context context) {
        // Store "database_app_setting" over the DataColumn.AppSetting columns.
        super(context, "database_app_setting", AppSettingColumns.class);
    }

    public static final class AppSettingColumns extends DataColumn.AppSetting {
    }
}
