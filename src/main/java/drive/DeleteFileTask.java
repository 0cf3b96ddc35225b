/*
 * Lists the Drive folder fileId on an AsyncTask background thread by calling listFolderFiles with
 * false, discarding both its result and any exception, so the task always finishes with null.
 */
package drive;

import android.os.AsyncTask;

public final class DeleteFileTask extends AsyncTask {
    public final DriveStorageProvider driveApi;
    public final String fileId;

    @Override
    public final Object doInBackground(Object[] params) {
        Void[] args = (Void[]) params;
        DriveStorageProvider helper = driveApi;
		String folderId = fileId;

        try {
            helper.listFolderFiles(folderId, false);
        } catch (Exception e_2) {
            // ignored
        }
        return null;
    }

    public DeleteFileTask(DriveStorageProvider driveApi, String fileId) {
        this.driveApi = driveApi;
        this.fileId = fileId;
    }
}
