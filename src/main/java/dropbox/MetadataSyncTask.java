/*
 * Background task that lists one folder through DropboxFileSystem.listFolder with false as the
 * second argument, and discards both the result and any exception.
 */
package dropbox;

import android.os.AsyncTask;

import app.files.FilePath;

public class MetadataSyncTask extends AsyncTask<Void, Void, Void> {

  public final DropboxFileSystem client;
  public final FilePath request;

  public MetadataSyncTask(DropboxFileSystem dropboxApi, FilePath filePath) {
    this.client = dropboxApi;
    this.request = filePath;
  }

  @Override
  public final Void doInBackground(Void[] params) {
    try {
      client.listFolder(request, false);
    } catch (Exception cause) {
      // failures are ignored
    }
    return null;
  }
}
