package app.settings;

import android.content.Context;

import app.prefs.ContentValuesReader;
import app.storage.DocumentPaths;

import com.lorrivel.Databases.Util.CloudDatabase;
import com.lorrivel.Providers.Util.Provider;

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

    /**
     * The document id of the storage root that the app's own folders (such as "ALBUMS") lie
     * under: the primary storage's root, as no setting names another.
     */
    public final String getStorageRoot() {
        return DocumentPaths.documentIdOf(Provider.externalStorageDir);
    }
}
