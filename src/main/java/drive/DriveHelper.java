/*
 * Builds and caches the Drive client for the account stored in a CloudAccount under "Drive:". The
 * authorization flag and the client are static, so every instance shares them. isAuthorized caches
 * a true result, and getDriveService rebuilds the client whenever none is cached or authorization
 * is false.
 */
package drive;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import app.cloud.CloudAccount;
import app.dialog3.RequestConfigurer;
import app.files2.CloudFileAccess;
import app.prefs.ContentValuesReader;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.Preconditions;
import com.google.api.services.drive.Drive;

import java.util.ArrayList;
import java.util.List;

public class DriveHelper {
	public final Context context;
	public static boolean authorized;
	public final CloudAccount storage;
	public static Drive driveService;
	/**
	 * Set by DriveSessionManager.attach just before the account chooser is started.
	 */
	public static CloudFileAccess.CloudCallback pickerCallback = null;     

	public DriveHelper(Context con) {
		context = con;
		storage = new CloudAccount(con, "Drive:");
	}

	/**
	 * Returns null when no account name is stored; the full drive scope is requested on each
	 * rebuild.
	 */
	public final Drive getDriveService() {
		if (driveService == null || !isAuthorized()) {
			List<String> scopes = new ArrayList<>(); 
			scopes.add("https://www.googleapis.com/auth/drive");
			Drive service = initializeDriveService(context, scopes);
			// without a stored account the cached service is left untouched
			if (service == null)
				return null;
			driveService = service;
		}
		return driveService;
	}

	public final boolean isAuthorized() {
		// Once true the flag stays true until DriveSessionManager.release sets it false, so later
		// checks skip the stored values; it becomes true only when both the account name and the
		// access token are non-empty.
		if (authorized)
			return authorized;
		String name = storage.getAccountName();
		String token = ContentValuesReader.readString(storage.values.get("_access_token"), "_access_token", null);
		authorized = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(token);
		return authorized;
	} 

	private Drive initializeDriveService(Context context, List<String> scopes) {
		// the scope list must not be empty
		Preconditions.checkArgument(scopes.iterator().hasNext());
		String str = TextUtils.join(" ", scopes);
		GoogleAccountCredential credential = new GoogleAccountCredential(context, "oauth2: " + str);
		String name = storage.getAccountName();
		if (name == null)
			return null;
		Account account = new Account(name, ContentValuesReader.readString(storage.values.get("_account_type"), "_account_type", null));
		credential.setSelectedAccountName(account.name);
		Drive.Builder builder = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential);
		builder.setHttpRequestInitializer(new RequestConfigurer(credential));
		builder.setApplicationName("Lorrivel");
		// a setting that points the client at another server (a local stand-in); unset, the default
		String rootUrl = System.getProperty("lorrivel.drive.url");
		if (rootUrl != null)
			builder.setRootUrl(rootUrl);
		Drive service = builder.build(); 
		return service;
	}
}
