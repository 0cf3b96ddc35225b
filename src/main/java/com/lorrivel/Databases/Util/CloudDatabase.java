/*
 * Groups three cloud stores built on ReflectedFieldStore: account tables named "database_cloud_"
 * joined to a caller's suffix, info tables named from a hashed table name and a month suffix, and
 * one settings table. Each empty nested class supplies the matching DataColumn.Cloud keys.
 */
package com.lorrivel.Databases.Util;

import android.content.Context;

import app.explorer.DbOpenErrorMapper;
import app.prefs.ReflectedFieldStore;
import app.media2.MiscUtils;

import java.util.Calendar;

public class CloudDatabase extends ReflectedFieldStore {

    public CloudDatabase(Context context, String tableSuffix) {
        super(context, DbOpenErrorMapper.concat("database_cloud_", tableSuffix), CloudColumns.class);
    }

    public static final class CloudColumns extends DataColumn.Cloud {
    }

    public static class CloudInfoDatabase extends ReflectedFieldStore {

        /**
         * Computed once at class load from the year and the 0-based Calendar.MONTH with no
         * padding, so for a year Y, January gives "_Y0" and November gives "_Y10"; a long-running
         * process keeps the month it loaded in.
         */
        public static final String tableSuffix = "_" + Calendar.getInstance().get(Calendar.YEAR) + Calendar.getInstance().get(Calendar.MONTH);

        public CloudInfoDatabase(Context context, String tableName) {
            super(context, "database_cloud_info_" + MiscUtils.md5(tableName) + tableSuffix, CloudInfoColumns.class);
        }

        public static final class CloudInfoColumns extends DataColumn.Cloud.Info {
        }
    }

    public static class CloudSettingDatabase extends ReflectedFieldStore {

        public CloudSettingDatabase(Context context) {
            super(context, "database_cloud_setting", CloudSettingColumns.class);
        }

        public static final class CloudSettingColumns extends DataColumn.Cloud.Setting {
        }
    }
}
