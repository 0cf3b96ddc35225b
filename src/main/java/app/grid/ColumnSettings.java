/*
 * Reads the grid column count from settings, using a different key and default depending on
 * whether the device reports a navigation bar.
 */
package app.grid;

import android.content.Context;

import app.media2.DisplayUtils;
import app.media2.MiscUtils;
import app.prefs.ContentValuesReader;

import java.text.NumberFormat;

public class ColumnSettings extends SettingsStore {
    public final ColumnSettings self2 = this;

    public ColumnSettings(Context context) {
        super(context);
    }

    public final int getColumnCount() {
        
        String key2;
        // A navigation bar selects the portrait key and a default of 3 columns; otherwise the
        // landscape key and a default of 5 are used.
        if (DisplayUtils.hasNavigationBar(this.self2.context)){
            key2 = "_columns_portrait";
        } else {
            key2 = "_columns_landscape";
        }
        NumberFormat nf = MiscUtils.numberFormat;
        int defValue;
        if (DisplayUtils.hasNavigationBar(this.self2.context)){
            defValue = 3;
        } else {
            defValue = 5;
        }
        String columnValue = this.self2.getValue(key2);
        return ContentValuesReader.readInt(columnValue, key2, defValue);
    }

}
