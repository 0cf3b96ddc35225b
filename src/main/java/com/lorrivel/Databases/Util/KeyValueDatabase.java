/*
 * Emulates key/value storage on SQLite: each instance owns one table, kept in a database file of
 * the same name, with every listed column as TEXT plus an auto-increment _id. Every method that
 * touches the table opens a fresh handle through openDatabase and closes it before returning. The
 * helper's schema version comes from resolveVersion, which raises a counter whenever the md5 of
 * the column list changes, so SQLiteOpenHelper calls onUpgrade to add the new columns.
 */
package com.lorrivel.Databases.Util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.billing2.BillingActivity;
import app.prefs.ContentValuesReader;
import app.media2.DisplayUtils;
import app.media2.MiscUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * alternative to {@link SharedPreferences} Key/Value Data Storage
 */

public class KeyValueDatabase extends ContentValuesReader {

    public Context context;

    public final String tableName;
    public final String[] columns;


    public KeyValueDatabase(Context context, String tableName, String[] columns) {
        this.context = context;
        this.tableName = tableName;
        this.columns = columns;
        instance = this;
    }

    /**
     * Stores value as its toString text, or as null, in the row whose _id is 1: putValue(true,
     * "_show_ad") updates that row to "true", or inserts a row when none matched.
     */
    public final void putValue(Object value, String key) {
        ContentValues values = new ContentValues();
        values.put(key, value == null ? null : value.toString());
        values.put(DataColumn.Core.id, 1);
        this.upsert(DataColumn.Core.id, values);
    }

    public final void upsert(String primeKey, ContentValues values) {
        if (values.size() == 0) return;
        // update works on the same ContentValues, stamping _db_updated_date and removing _id, so a
        // newly inserted row carries both dates and takes the next auto-increment id.
        if (this.update(primeKey, values) > 0) return;
        values.remove(DataColumn.Core.id);
        values.put(DataColumn.Core.dbAddedDate, DisplayUtils.currentTimeMillis());

        SQLiteDatabase db = openDatabase();
        db.insert(this.tableName, null, values);
        db.close();
        int status = BillingActivity.STATUS_OK;
    }

    public final ContentValues getFirst(String where, String[] whereArgs) {
        ArrayList data = this.query(where, null, whereArgs);
        // Returns an empty ContentValues rather than null when nothing matches.
        return data.size() > 0 ? (ContentValues) data.get(0) : new ContentValues();
    }

    public final ArrayList query(String where, String[] requestedColumns, String[] whereArgs) {
        ArrayList list = new ArrayList();

        SQLiteDatabase db = openDatabase();
        // distinct is true, and a null requestedColumns selects every column; values are read with
        // getString, so numbers come back as text.
        Cursor cursor = db.query(true, this.tableName, requestedColumns, where, whereArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            ContentValues contentValues = new ContentValues();
            for (int n = 0; n < cursor.getColumnNames().length; ++n)
                contentValues.put(cursor.getColumnName(n), cursor.getString(n));
            list.add(contentValues);
        }
        db.close();
        cursor.close();
        if (requestedColumns != null) {
            Arrays.toString(requestedColumns);
            list.size();
        }
        int status = BillingActivity.STATUS_OK;
        return list;
    }

    public final int update(String primeKey, ContentValues values) {
        if (values.size() == 0) return 0;
        values.put(DataColumn.Core.dbUpdatedDate, DisplayUtils.currentTimeMillis());
        String where = primeKey.concat(" = ?");
        // The key value is read before _id is removed below, because for putValue the key is _id
        // itself.
        String[] whereArgs = new String[]{values.getAsString(primeKey)};
        values.remove(DataColumn.Core.id);

        SQLiteDatabase db = openDatabase();
        int retVal = db.update(this.tableName, values, where, whereArgs);
        db.close();
        int status = BillingActivity.STATUS_OK;
        return retVal;
    }

    public final void delete(String where, String[] whereArgs) {
        //remove key if exists
        SQLiteDatabase db = openDatabase();
        db.delete(this.tableName, where, whereArgs);
        db.close();
        int status = BillingActivity.STATUS_OK;
    }

    public final SQLiteDatabase openDatabase() {
        // emulate preferences using sqlite
        // One open at a time: two threads' first opens would otherwise read the version while the
        // other writes it, or both create the table.
        synchronized (KeyValueDatabase.class) {
            // A new helper per call means resolveVersion checks the column list on every open.
            KeyValueOpenHelper pf = new KeyValueOpenHelper(this.context, tableName, columns);
            return pf.getWritableDatabase();
        }
    }

    private static int resolveVersion(Context context, String tableName, String[] columns) {
        // db last version
        SharedPreferences sp = context.getSharedPreferences(tableName.toLowerCase(), Context.MODE_PRIVATE);
        // On the first open, version 0 is read and there is no stored checksum, so 1 and the md5
        // are saved and the helper runs onCreate; a changed or reordered column list later raises
        // it to 2 and triggers onUpgrade.
        int version = Integer.parseInt(sp.getString("_db_version".toLowerCase(), String.valueOf(0)));
        // md5 of columns list
        String md5 = MiscUtils.md5(Arrays.toString(columns));
        String lastSum = sp.getString("_db_checksum".toLowerCase(), "");

        if (!lastSum.equals(md5)) {
            version++;
            // Both values are written in one commit before the helper opens the database, so a
            // second thread opening the table reads both old or both new values.
            sp.edit().putString("_db_version".toLowerCase(), String.valueOf(version))
                    .putString("_db_checksum".toLowerCase(), String.valueOf(md5)).commit();
        }
        return version;
    }

    public final class KeyValueOpenHelper extends SQLiteOpenHelper {

        public final String[] columns;

        public KeyValueOpenHelper(Context context, String tableName, String[] columns) {
            super(context, tableName, null, KeyValueDatabase.resolveVersion(context, tableName, columns));
            this.columns = columns;
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            // all columns are TEXT, _id is an auto-increment primary key
            StringBuilder sb = new StringBuilder(tableName)
                    .append("(").append(DataColumn.Core.id).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (String str : this.columns) {
                if (str.equals(DataColumn.Core.id)) continue;
                sb.append(", ").append(str).append(" TEXT");
            }
            sb.append(");");
            db.execSQL("CREATE TABLE " + sb);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int n, int n2) {
            // The version numbers are ignored: every listed column is re-added and the
            // SQLException for one that already exists is swallowed, so only new columns appear,
            // and names dropped from the list stay in the table.
            for (String str : this.columns) {
                if (str.equals(DataColumn.Core.id)) continue;

                str = KeyValueDatabase.this.tableName + " ADD COLUMN " + str + " TEXT";
                try {
                    db.execSQL("ALTER TABLE " + str);
                } catch (SQLException e) {
                    e.getMessage();
                    int status = BillingActivity.STATUS_OK;
                }
            }
        }
    }
}
