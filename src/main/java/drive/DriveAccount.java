package drive;

import app.files.FilePath;

public final class DriveAccount {
	public final String accountName;
	public final tb.a_2 credential;

    public DriveAccount(FilePath file, tb.a_2 credential) {
        accountName = file.path;
        this.credential = credential;
    }
	
	/**
	 * root entry whose path is the normalized "Drive:" prefix, the same prefix DriveHelper's
	 * account store uses
	 */
	public DriveAccount(tb.a_2 credential) {
        String normalizedPath;
        normalizedPath = FilePath.normalizePath("Drive:");
        accountName = normalizedPath;
        this.credential = credential;
    }
}
