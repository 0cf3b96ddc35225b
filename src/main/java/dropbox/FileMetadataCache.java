package dropbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.DocumentsContract.Document;

import b7.h0_2;
import b7.i0_2;
import b7.j0_2;
import b7.r_2;
import b7.t;

import app.files.FilePath;

import java.util.Date;

import app.media2.MimeUtils;

/**
 * creationTime is 0 when not yet looked up, -1 when looked up and none was found, and otherwise
 * epoch milliseconds.
 */
public class FileMetadataCache {

  public final j0_2 entry;
  public long creationTime;

  public FileMetadataCache(j0_2 metadata) {
    this.entry = metadata;
  }

  public String getPath() {
    final FilePath path = new FilePath(entry.b());
    return path.path;
  }

  public void loadCreationTime(Context context) {
    if (!isMediaFile())
      return;
    SharedPreferences sp = context.getSharedPreferences("database_dropbox_file_metadata".toLowerCase(), Context.MODE_PRIVATE);
    r_2 file = (r_2) entry;
    // Lowercasing makes keys that differ only in case share one entry.
    String key = "_creation_date_" + file.j + "_" + file.a;
    key = key.toLowerCase();
    String defaulValue = String.valueOf(0L);
    // A stored value that is not a number makes parseLong throw.
    creationTime = Long.parseLong(sp.getString(key, defaulValue));
  }

  /**
   * Media status is checked on info, not on this entry, but the result lands in this object's
   * creationTime.
   */
  public void saveCreationTime(Context context, r_2 info) {
    FileMetadataCache cache = new FileMetadataCache(info);
    boolean mediaFile = cache.isMediaFile();
    if (!mediaFile)
      return;
    try {
      long result = 0L;
      h0_2 mediaInfo = info.k;
      if (mediaInfo != null) {
        // Thrown here and caught below, which records -1.
        if (mediaInfo.a != h0_2.b_2.METADATA)
          throw new IllegalStateException("Invalid tag: required Tag.METADATA, but was Tag." + mediaInfo.a.name());
        i0_2 metadata = mediaInfo.b;
        if (metadata != null) {
          Date dateTime = metadata.a();
          if (dateTime != null) {
            result = dateTime.getTime();
          }
        }
      }
      // 0 is stored as -1, so a file with no date is not looked up again.
      if (result == 0L)
        creationTime = -1L;
      else
        creationTime = result;
    } catch (Exception cause) {
      creationTime = -1;
    }
    SharedPreferences sp = context.getSharedPreferences("database_dropbox_file_metadata".toLowerCase(), Context.MODE_PRIVATE);
    String key = "_creation_date_" + info.j + "_" + info.a;
    key = key.toLowerCase();
    // commit() writes synchronously; it runs from a background task.
    sp.edit().putString(key, String.valueOf(creationTime)).commit();
  }


  public boolean isRoot() {
    return entry instanceof t || getPath().equals("/");
  }

  /**
   * Only r_2 entries count: names ending in .jpg in any case, or a MIME type starting with
   * "video".
   */
  public boolean isMediaFile() {
    if (!(entry instanceof r_2))
      return false;
    return (entry.a().toLowerCase().endsWith(".jpg") ||
        MimeUtils.startsWithText(isRoot() ? Document.MIME_TYPE_DIR : MimeUtils.getFileMime(entry.a()), "video"));
  }

}
