package dropbox;

import android.os.AsyncTask;

import b7.j0_2;
import b7.r_2;
import b7.v_2;
import b7.w_2;
import b7.x_2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import o6.q_2;
import o6.s_2;

/**
 * Looks up creation times only for media files that have none stored yet.
 */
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
    // One try around the whole loop: the first failure skips every remaining file.
    try {
      for (FileMetadataCache metadata : (List<FileMetadataCache>) files) {
        if (!metadata.isMediaFile())
          continue;
        metadata.loadCreationTime(client.context);
        // Any nonzero value, -1 included, means a lookup already happened.
        if (metadata.creationTime != 0L)
          continue;
        b7.f_2 routes = client.getClient().a;
        final String str = metadata.getPath();
        if (str == null) {
          throw new IllegalArgumentException("Required value for 'path' is null");
        }
        // Accepts paths starting with "/", "id:" paths, "rev:" with at least 9 hex digits, or
        // "ns:" with digits.
        if (!Pattern.matches("(/(.|[\\r\\n])*|id:.*)|(rev:[0-9a-f]{9,})|(ns:[0-9]+(/.*)?)", str)) {
          throw new IllegalArgumentException("String 'path' does not match pattern");
        }
        v_2 arg = new v_2(str, true, false, false, null);
        j0_2 result;
        try {
          w6.e_2 requestor = routes.a;
          result = (j0_2) requestor.h(requestor.b.a, "2/files/get_metadata", arg, v_2.a_2.b, j0_2.a_2.b, w_2.a_2.b);
        } catch (q_2 cause) {
          w_2 error = (w_2) cause.n;
          s_2 message = cause.o;
          // Rethrown as x_2, which the outer catch swallows, ending the loop.
          throw new x_2(message, error);
        }
        metadata.saveCreationTime(client.context, (r_2) result);
      }
    } catch (Exception cause) {
      // failures are ignored
    }
    return null;
  }
}
