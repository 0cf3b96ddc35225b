/*
 * Implements FileOperationTasks by passing each file operation to a DropboxFileSystem and wrapping
 * the returned metadata in FileEntry objects. Login state lives in static fields of DropboxClient
 * and DropboxFileSystem, so logout from one instance affects every instance. Upload progress comes
 * back through BeginTimeCallback and EndTimeCallback, each built with this source and the caller's
 * progress object.
 */
package dropbox;

import app.cloud.CloudAccount;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.drawer.DialogCallbackAdapter;
import app.files2.CloudFileAccess;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;

import com.lorrivel.Activities.Main.MainActivity;

import app.fileops.FileOperationTasks;

import app.files.IntentFileNotFoundException;
import app.files.FilePath;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.media.FileEntry;

import lorrivel.picker.PickerEventAdapter;

import app.recycle.RecycleBin;

import app.media2.IntentUtils;

/**
 * Adapter over DropboxFileSystem: each call that fails with InvalidAccessTokenException logs out,
 * then throws an IntentFileNotFoundException that does not carry the cause.
 */
public class DropboxFileSource implements FileOperationTasks {

  public final CloudFileAccess.CloudMarker listener;
  public final DropboxFileSystem api;

  /**
   * The marker argument is kept as the CloudMarker listener.
   */
  public DropboxFileSource(final Context context, CloudFileAccess.CloudMarker listener) {
    this.api = new DropboxFileSystem(context);
    this.listener = listener;
  }

  @Override
  public boolean isDone() {
    // "Done" here means the account is logged in.
    return api.isLoggedIn();
  }

  @Override
  public void cancel() {
    // This sets the same flag that isRunning returns, so isRunning is true after cancel.
    api.listingCancelled = true;
  }

  @Override
  public boolean isRunning() {
    return api.listingCancelled;
  }

  @Override
  public ArrayList<FileEntry> list(FilePath path) throws FileNotFoundException, DbxException {
    List<FileMetadataCache> result;
    try {
      // Entries are converted in the order listed; an empty listing gives an empty list.
      result = api.listDirectory(path);
    } catch (InvalidAccessTokenException cause) {
      logout();
      throw new IntentFileNotFoundException();
    }

    ArrayList<FileEntry> entries = new ArrayList<>();
    for (FileMetadataCache fileMetadataCache : result)
      entries.add(new FileEntry(fileMetadataCache));

    return entries;
  }

  @Override
  public FileEntry open(FilePath path) throws FileNotFoundException, DbxException {
    try {
      FileMetadataCache metadata = api.resolveDocument(path);
      return new FileEntry(metadata);
    } catch (final InvalidAccessTokenException cause) {
      logout();
      throw new IntentFileNotFoundException();
    }
  }

  @Override
  public FileEntry rename(FileEntry entry, String newName) throws IntentFileNotFoundException, DbxException {
    try {
      FileMetadataCache metadata = api.renameDocument(entry, newName);
      return new FileEntry(metadata);
    } catch (final InvalidAccessTokenException cause) {
      logout();
      throw new IntentFileNotFoundException();
    }
  }

  @Override
  public FileEntry findChild(FilePath parent, String name) throws IntentFileNotFoundException, DbxException {
    try {
      // Calls createDirectory with the parent and name, and returns the entry for the result.
      FileMetadataCache metadatas = api.createDirectory(parent, name);
      return new FileEntry(metadatas);
    } catch (final InvalidAccessTokenException cause) {
      logout();
      throw new IntentFileNotFoundException();
    }
  }

  @Override
  public FileEntry refresh(FileEntry entry) throws IntentFileNotFoundException, DbxException {
    try {
      FileMetadataCache metadata = api.refreshDocument(entry);
      return new FileEntry(metadata);
    } catch (final InvalidAccessTokenException cause) {
      logout();
      throw new IntentFileNotFoundException();
    }
  }

  @Override
  public FileEntry moveTo(RecycleBin folder, FilePath entry) throws Exception {
    try {
      // moveTo delegates to moveFile with the folder and entry as given.
      FileMetadataCache metadata = api.moveFile(folder, entry);
      return new FileEntry(metadata);
    } catch (final InvalidAccessTokenException cause) {
      logout();
      throw new IntentFileNotFoundException();
    }
  }


  @Override
  public FileEntry createEntry(RecycleBin folder, FilePath filePath, DialogCallbackAdapter progress) throws IntentFileNotFoundException, DbxException {
    try {
      // The progress adapter must implement ProgressTracker.ProgressListener, or the cast in
      // BeginTimeCallback.onProgress fails on the first progress report.
      FileMetadataCache metadata = api.writeFile(folder, filePath, new BeginTimeCallback(this, progress));
      return new FileEntry(metadata);
    } catch (final InvalidAccessTokenException cause) {
      logout();
      throw new IntentFileNotFoundException();
    }
  }

  @Override
  public FileEntry copyTo(RecycleBin root, FilePath fsEntry) throws Exception {
    try {
      // copyTo delegates to openFile and wraps the metadata it returns.
      FileMetadataCache result = api.openFile(root, fsEntry);
      return new FileEntry(result);
    } catch (final InvalidAccessTokenException cause) {
      logout();
      throw new IntentFileNotFoundException();
    }
  }

  @Override
  public File resolveFile(RecycleBin fileSystemDirectory, File downloadedFile) throws IOException, DbxException {
    try {
      // The thumbnail is written into the given file, and that same File object is returned.
      api.downloadThumbnail(fileSystemDirectory, downloadedFile);
      return downloadedFile;
    } catch (final InvalidAccessTokenException cause) {
      logout();
      throw new IntentFileNotFoundException();
    }
  }

  @Override
  public FileEntry importFile(RecycleBin folder, String path, PickerEventAdapter taskholder) throws Exception {
    try {
      // uploadFile already returns a FileEntry. taskholder must implement
      // ProgressTracker.ProgressListener, because EndTimeCallback.onProgress casts it to one.
      return api.uploadFile(folder, path, new EndTimeCallback(this, taskholder));
    } catch (final InvalidAccessTokenException cause) {
      logout();
      throw new IntentFileNotFoundException();
    }
  }

  @Override
  public void attach(MainActivity context, CloudFileAccess.CloudCallback callback) {
    // Kept in a static field so it outlives this call; the choice comes back later as an activity
    // result with MODE_THREE.
    DropboxClient.accountCallback = callback;
    // Only accounts of these two types are offered in the chooser.
    String[] accountTypes = new String[]{"com.google", "com.google.android.gm.legacyimap"};
    Intent intent;
    // API 23 and up uses the newer AccountManager overload; older releases use the older one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      intent = AccountManager.newChooseAccountIntent(null, null, accountTypes, null, null, null, null);
    else
      intent = AccountManager.newChooseAccountIntent(null, null, accountTypes, true, null, null, null, null);
    context.startActivityForResult(intent, IntentUtils.MODE_THREE);
  }

  @Override
  public void prepare() {
    // prepare only clears the file system's temporary file.
    api.cleanupTempFile();
  }

  @Override
  public void release() {
    // Release is a full logout, so the stored credentials are erased, not just the session.
    logout();
  }

  public void logout() {
    // The cached metadata is cleared, then the static flag and client are reset so the next
    // getClient rebuilds. Without resetting loggedIn, isLoggedIn would keep returning its cached
    // true. Blanking the stored name and token makes the recheck return false.
    DropboxFileSystem.metadataCache.clear2();
    DropboxClient.loggedIn = false;
    DropboxClient.client = null;
    CloudAccount account = api.prefs;
    account.editor.put(null, "_account_name");
    account.editor.put(null, "_access_token");
  }

}
