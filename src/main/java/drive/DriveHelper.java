package drive;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import accounts.DriveAccountStore;
import app.dialog3.RequestConfigurer;
import app.files2.CloudFileAccess;
import app.prefs.ContentValuesReader;

import com.google.android.gms.internal.ads.yh0;

import java.util.ArrayList;
import java.util.List;

public class DriveHelper {
	public final Context context;
	/**
	 * static, so every DriveHelper shares this flag and the cached service below
	 */
	public static boolean authorized;
	public final DriveAccountStore storage;
	public static sb.a_2 driveService;
	public static CloudFileAccess.CloudCallback pickerCallback = null;     

	public DriveHelper(Context con) {
		context = con;
		storage = new DriveAccountStore(con, "Drive:");
	}

	public final sb.a_2 getDriveService() {
		// a cached service is reused only while authorized, otherwise one is rebuilt from the
		// stored account
		if (driveService == null || !isAuthorized()) {
			List<String> scopes = new ArrayList<>(); 
			scopes.add("https://www.googleapis.com/auth/drive");
			sb.a_2 service = initializeDriveService(context, scopes);
			// without a stored account the cached service is left untouched
			if (service == null)
				return null;
			driveService = service;
		}
		return driveService;
	}

	/**
	 * only a true result is cached; false is recomputed from storage on every call until both
	 * account name and token are non-empty
	 */
	public final boolean isAuthorized() {
		if (authorized)
			return authorized;
		String name = storage.getAccountName();
		String token = ContentValuesReader.readString(storage.values.get("_access_token"), "_access_token", null);
		authorized = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(token);
		return authorized;
	} 

	/**
	 * returns null when no account name is stored
	 */
	private sb.a_2 initializeDriveService(Context context, List<String> scopes) {
		// the scope list must not be empty
		yh0.g(scopes.iterator().hasNext());
		String str = TextUtils.join(" ", scopes);
		gb.a_2 credential = new gb.a_2(context, "oauth2: " + str);
		String name = storage.getAccountName();
		if (name == null)
			return null;
		Account account = new Account(name, ContentValuesReader.readString(storage.values.get("_account_type"), "_account_type", null));
		credential.p = account.name;
		sb.a_2.a_3 builder = new sb.a_2.a_3(new mb.f_2(), pb.a_2.a_3.a, credential);
		builder.b = new RequestConfigurer(credential);
		builder.f = "Lorrivel";
		sb.a_2 service = new sb.a_2(builder); 
		return service;
	}
}
