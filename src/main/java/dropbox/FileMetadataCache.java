/*
 * Wraps one Dropbox Metadata entry and keeps a media creation time for it. The time is stored in
 * the private SharedPreferences "database_dropbox_file_metadata" under a key made from file size
 * and name. loadCreationTime reads the stored value, with 0 when absent. saveCreationTime takes
 * the time from the entry's media info, stores -1 when none is found, and writes the result.
 * FileMetadataTask treats 0 as "fetch it".
 */
package dropbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.DocumentsContract.Document;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.MediaInfo;
import com.dropbox.core.v2.files.MediaMetadata;
import com.dropbox.core.v2.files.Metadata;

import app.files.FilePath;

import java.util.Date;

import app.media2.MimeUtils;

public class FileMetadataCache {

  public final Metadata entry;
  /**
   * 0 means nothing stored, -1 means the lookup found no taken time or failed, and any other value
   * is epoch milliseconds.
   */
  public long creationTime;

  public FileMetadataCache(Metadata metadata) {
    this.entry = metadata;
  }

  public String getPath() {
    final FilePath path = new FilePath(entry.getPathDisplay());
    return path.path;
  }

  public void loadCreationTime(Context context) {
    if (!isMediaFile())
      return;
    SharedPreferences sp = context.getSharedPreferences("database_dropbox_file_metadata".toLowerCase(), Context.MODE_PRIVATE);
    FileMetadata file = (FileMetadata) entry;
    // The key depends only on size and name, lowercased. For example, size 2048 and "IMG.JPG" give
    // "_creation_date_2048_img.jpg", so files with the same size and name share one value.
    String key = "_creation_date_" + file.getSize() + "_" + file.getName();
    key = key.toLowerCase();
    String defaulValue = String.valueOf(0L);
    creationTime = Long.parseLong(sp.getString(key, defaulValue));
  }

  /**
   * The media check and the key use the info argument, but the result goes into this object's
   * creationTime.
   */
  public void saveCreationTime(Context context, FileMetadata info) {
    FileMetadataCache cache = new FileMetadataCache(info);
    boolean mediaFile = cache.isMediaFile();
    if (!mediaFile)
      return;
    try {
      long result = 0L;
      MediaInfo mediaInfo = info.getMediaInfo();
      if (mediaInfo != null) {
        // A tag other than METADATA throws here; the catch below turns that into -1.
        if (mediaInfo.tag() != MediaInfo.Tag.METADATA)
          throw new IllegalStateException("Invalid tag: required Tag.METADATA, but was Tag." + mediaInfo.tag().name());
        MediaMetadata metadata = mediaInfo.getMetadataValue();
        if (metadata != null) {
          Date dateTime = metadata.getTimeTaken();
          if (dateTime != null) {
            result = dateTime.getTime();
          }
        }
      }
      // A zero result is stored as -1, so a completed lookup is never mistaken for the absent
      // value 0.
      if (result == 0L)
        creationTime = -1L;
      else
        creationTime = result;
    } catch (Exception cause) {
      creationTime = -1;
    }
    SharedPreferences sp = context.getSharedPreferences("database_dropbox_file_metadata".toLowerCase(), Context.MODE_PRIVATE);
    String key = "_creation_date_" + info.getSize() + "_" + info.getName();
    key = key.toLowerCase();
    // commit writes synchronously before returning.
    sp.edit().putString(key, String.valueOf(creationTime)).commit();
  }


  public boolean isRoot() {
    // Any folder counts as root, as does the path "/".
    return entry instanceof FolderMetadata || getPath().equals("/");
  }

  /**
   * Only FileMetadata entries count: names ending in .jpg in any case, or a MIME type starting with
   * "video".
   */
  public boolean isMediaFile() {
    if (!(entry instanceof FileMetadata))
      return false;
    return (entry.getName().toLowerCase().endsWith(".jpg") ||
        MimeUtils.startsWithText(isRoot() ? Document.MIME_TYPE_DIR : MimeUtils.getMimeType(entry.getName()), "video"));
  }

}
