/*
 * Pairs a Drive File model with a path string: either the path taken from a FilePath, or, when
 * only the File is given, the normalized form of the "Drive:" root.
 */
package drive;

import app.files.FilePath;

import com.google.api.services.drive.model.File;

public final class DriveAccount {
	public final String accountName;
	public final File credential;

    public DriveAccount(FilePath file, File credential) {
        accountName = file.path;
        this.credential = credential;
    }
	
	public DriveAccount(File credential) {
        String normalizedPath;
        normalizedPath = FilePath.normalizePath("Drive:");
        accountName = normalizedPath;
        this.credential = credential;
    }
}
