/*
 * Concrete column settings that also stores the given Context in the inherited context field once
 * the superclass constructor has run.
 */
package app.grid;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("CommitPrefEdits, ApplySharedPref")
public final class ColumnSettingsImpl extends ColumnSettings {
    public ColumnSettingsImpl(Context context) {
        super(context);
        this.context = context;
    }
}
