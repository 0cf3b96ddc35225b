/*
 * Background task that fills in creation times for the media files in a list of FileMetadataCache.
 * For each media file with no stored time, it asks Dropbox for metadata with media info and saves
 * the taken time. Stored values, including -1, are never fetched again, so each file is looked up
 * at most once while its stored value lasts.
 */
package dropbox;

import android.os.AsyncTask;

import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.GetMetadataBuilder;
import com.dropbox.core.v2.files.Metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FileMetadataTask extends AsyncTask<Void, Void, Void> {

  public final DropboxFileSystem client;
  public final List files;

  public FileMetadataTask(DropboxFileSystem dropboxApi, ArrayList list) {
    this.client = dropboxApi;
    this.files = list;
  }

  @Override
  public final Void doInBackground(Void[] params) {
    DropboxFileSystem client = this.client;
    // One try around the whole loop: a failure outside the lookup skips every remaining file.
    try {
      for (FileMetadataCache metadata : (List<FileMetadataCache>) files) {
        if (!metadata.isMediaFile())
          continue;
        metadata.loadCreationTime(client.context);
        // Any nonzero value, including -1 for "no taken time", skips the network call.
        if (metadata.creationTime != 0L)
          continue;
        DbxUserFilesRequests routes = client.getClient().files();
        final String str = metadata.getPath();
        if (str == null) {
          throw new IllegalArgumentException("Required value for 'path' is null");
        }
        // Paths are checked against the "/", "id:", "rev:" and "ns:" forms. A path that does not
        // match throws, which the outer catch turns into the end of the whole loop.
        if (!Pattern.matches("(/(.|[\\r\\n])*|id:.*)|(rev:[0-9a-f]{9,})|(ns:[0-9]+(/.*)?)", str)) {
          throw new IllegalArgumentException("String 'path' does not match pattern");
        }
        GetMetadataBuilder arg = routes.getMetadataBuilder(str).withIncludeMediaInfo(true);
        Metadata result;
        // A failed lookup throws GetMetadataErrorException; that file is skipped and the loop
        // goes on.
        try {
          result = arg.start();
        } catch (Exception e) {
          continue;
        }
        // The result is cast to FileMetadata; a result of any other type throws, and the outer
        // catch ends the loop.
        metadata.saveCreationTime(client.context, (FileMetadata) result);
      }
    } catch (Exception cause) {
      // failures are ignored
    }
    return null;
  }
}
