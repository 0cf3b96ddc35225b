package app.cloud;

import android.content.ContentValues;

import com.lorrivel.Databases.Util.DataColumn;
import com.lorrivel.Databases.Util.KeyValueDatabase;

import app.prefs.ContentValuesReader;

import java.util.ArrayList;

/**
 * One cloud account kept in the key/value row (_id 1) of its store: account name, access token,
 * account type and user email (the DataColumn.Cloud columns). values is the row as read when the
 * account was opened; writes through editor keep it in step with the store, while writes straight
 * to database are seen by a newly opened account or through settings.
 */
public class CloudAccountBase {

    public final KeyValueDatabase database;
    public final ContentValues values;
    public final Reader settings = new Reader();
    public final Editor editor = new Editor();

    public CloudAccountBase(KeyValueDatabase database) {
        this.database = database;
        this.values = database.getFirst(DataColumn.Core.id + " = ?", new String[]{"1"});
    }

    /**
     * null when no account has been stored or it was signed out.
     */
    public final String getAccountName() {
        return ContentValuesReader.readString(values.get(DataColumn.Cloud.accountName), DataColumn.Cloud.accountName, null);
    }

    public final class Reader {

        /**
         * The column key of the stored row, read from the store now; empty when nothing is stored.
         */
        public final ContentValues read(String key) {
            ArrayList rows = database.query(DataColumn.Core.id + " = ?", new String[]{key}, new String[]{"1"});
            return rows.isEmpty() ? new ContentValues() : (ContentValues) rows.get(0);
        }
    }

    public final class Editor {

        /**
         * Stores value (null clears it) under key and updates values to match.
         */
        public final void put(Object value, String key) {
            database.putValue(value, key);
            values.put(key, value == null ? null : value.toString());
        }
    }
}
