package app.cloud;

import android.content.Context;

import com.lorrivel.Databases.Util.CloudDatabase;

/**
 * The account of one cloud, "Drive:" or "Dropbox:", kept in that cloud's CloudDatabase store
 * ("database_cloud_drive", "database_cloud_dropbox").
 */
public class CloudAccount extends CloudAccountBase {

    public CloudAccount(Context context, String cloudId) {
        super(new CloudDatabase(context, cloudId));
    }
}
