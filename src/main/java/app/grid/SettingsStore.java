/*
 * Settings store that passes the Context on to ExplorerSettingDatabase and exposes itself through
 * self.
 */
package app.grid;

import android.content.Context;

import com.lorrivel.Databases.Util.ExplorerSettingDatabase;

public class SettingsStore extends ExplorerSettingDatabase {
    public final SettingsStore self = this;

    public SettingsStore(Context context) {
        super(context);
    }
}
