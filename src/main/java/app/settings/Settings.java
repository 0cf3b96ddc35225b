package app.settings;

import android.content.Context;

import app.prefs.ContentValuesReader;

import com.lorrivel.Databases.Util.CloudDatabase;

/**
 * The cloud upload settings: preferred cloud, delete-after-upload and remember-uploaded-files, kept
 * in the key/value row of the cloud settings store.
 */
public final class Settings implements SettingsInterface {

    public final CloudDatabase.CloudSettingDatabase prefs;

    public Settings(Context context) {
        this.prefs = new CloudDatabase.CloudSettingDatabase(context);
    }

    @Override
    public final String getPreferredCloud() {
        return ContentValuesReader.readString(prefs.getValue("_preferred_cloud_id"), "_preferred_cloud_id", "");
    }
}
