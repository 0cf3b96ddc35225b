package app.prefs;

import android.content.ContentValues;

import com.lorrivel.Databases.Util.DataColumn;
import com.lorrivel.Databases.Util.KeyValueDatabase;

/**
 * Typed reads of the text values the key/value stores keep. The static reads take a row's
 * ContentValues (or one value of it) and fall back to the given default when the value is absent
 * or does not parse. The instance reads and writes work on the key/value row (_id 1) of the store
 * held in instance, which KeyValueDatabase sets to itself; row models leave it null.
 */
public class ContentValuesReader {

    public KeyValueDatabase instance;

    /**
     * The value stored under key in the store's key/value row, or null when the row or the key is
     * missing.
     */
    public final String getValue(String key) {
        ContentValues row = instance.getFirst(DataColumn.Core.id + " = ?", new String[]{"1"});
        return row.getAsString(key);
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return readBoolean(getValue(key), defValue);
    }

    /**
     * Stored as the text "true" or "false", the form getBoolean reads back.
     */
    public final void setBoolean(boolean value, String key) {
        instance.putValue(value, key);
    }

    public static String getString(ContentValues values, String key, String defValue) {
        return readString(values.get(key), key, defValue);
    }

    public static int getInt(ContentValues values, String key, int defValue) {
        return readInt(values.getAsString(key), key, defValue);
    }

    /**
     * An absent or unreadable value reads as 0.
     */
    public static long getLong(ContentValues values, String key) {
        return readLong(values.getAsString(key), key);
    }

    public static boolean getBoolean(ContentValues values, String key, boolean defValue) {
        return readBoolean(values.getAsString(key), defValue);
    }

    /**
     * value is what was read for the column key; null gives defValue.
     */
    public static String readString(Object value, String key, String defValue) {
        return value == null ? defValue : value.toString();
    }

    /**
     * value is the text read for the column key; null or text that is no whole number gives
     * defValue.
     */
    public static int readInt(String value, String key, int defValue) {
        if (value == null) return defValue;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Like readInt with 0 as the default; dates are kept as epoch milliseconds.
     */
    public static long readLong(String value, String key) {
        if (value == null) return 0L;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * putValue keeps a boolean as "true"/"false", while a Boolean put into ContentValues and
     * written to a TEXT column comes back as "1"/"0"; both forms are read. null gives defValue.
     */
    private static boolean readBoolean(String value, boolean defValue) {
        if (value == null) return defValue;
        return value.equalsIgnoreCase("true") || value.equals("1");
    }
}
