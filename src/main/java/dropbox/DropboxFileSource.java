package dropbox;

import accounts.CloudAccount;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.widget.v_2;

import cloud.CloudService;

import com.lorrivel.Activities.Main.MainActivity;
import com.google.android.gms.internal.ads.ja2;

import app.fileops.FileOperationTasks;

import files.CloudRequestException;
import app.files.FilePath;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import media.FileEntry;

import o6.r_2;

import lorrivel.picker.PickerEventAdapter;

import app.recycle.RecycleBin;

import tasks.DialogCallback;

import app.media2.IntentUtils;

/**
 * Adapter over DropboxFileSystem: each call that fails with r_2 logs out, then throws a
 * CloudRequestException that does not carry the cause.
 */
public class DropboxFileSource implements FileOperationTasks {

  public final CloudService.CloudMarker listener;
  public final DropboxFileSystem api;

  /**
   * The ja2 argument is kept as the CloudMarker listener.
   */
  public DropboxFileSource(final Context context, ja2 listener) {
    this.api = new DropboxFileSystem(context);
    this.listener = listener;
  }

  @Override
  public boolean isReady() {
    return api.isLoggedIn();
  }

  @Override
  public void cancel() {
    // Cancellation is only a flag on api; nothing here resets it.
    api.cancelled = true;
  }

  @Override
  public boolean isCancelled() {
    return api.cancelled;
  }

  @Override
  public ArrayList<FileEntry> listEntries(FilePath path) throws FileNotFoundException, o6.j_2 {
    List<FileMetadataCache> result;
    try {
      result = api.listDirectory(path);
    } catch (r_2 cause) {
      // Logging out first clears the cached client, the login flag and the stored credentials, so
      // isReady reports false afterwards.
      logout();
      throw new CloudRequestException();
    }

    ArrayList<FileEntry> entries = new ArrayList<>();
    for (FileMetadataCache fileMetadataCache : result)
      entries.add(new FileEntry(fileMetadataCache));

    return entries;
  }

  @Override
  public FileEntry listFolder(FilePath path) throws FileNotFoundException, o6.j_2 {
    try {
      FileMetadataCache metadata = api.resolveDocument(path);
      return new FileEntry(metadata);
    } catch (final r_2 cause) {
      logout();
      throw new CloudRequestException();
    }
  }

  @Override
  public FileEntry rename(FileEntry entry, String newName) throws CloudRequestException, o6.j_2 {
    try {
      FileMetadataCache metadata = api.renameDocument(entry, newName);
      return new FileEntry(metadata);
    } catch (final r_2 cause) {
      logout();
      throw new CloudRequestException();
    }
  }

  /**
   * Despite the name, this creates folder name under parent and returns the new entry.
   */
  @Override
  public FileEntry getMetadata(FilePath parent, String name) throws CloudRequestException {
    try {
      FileMetadataCache metadatas = api.createDirectory(parent, name);
      return new FileEntry(metadatas);
    } catch (final r_2 cause) {
      logout();
      throw new CloudRequestException();
    }
  }

  @Override
  public FileEntry refreshMetadata(FileEntry entry) throws CloudRequestException, o6.j_2 {
    try {
      FileMetadataCache metadata = api.refreshDocument(entry);
      return new FileEntry(metadata);
    } catch (final r_2 cause) {
      logout();
      throw new CloudRequestException();
    }
  }

  @Override
  public FileEntry sync(RecycleBin folder, FilePath entry) throws Exception {
    try {
      FileMetadataCache metadata = api.moveDocument(folder, entry);
      return new FileEntry(metadata);
    } catch (final r_2 cause) {
      logout();
      throw new CloudRequestException();
    }
  }


  @Override
  public FileEntry getThumbnail(RecycleBin folder, FilePath filePath, DialogCallback progress) throws CloudRequestException {
    try {
      // Progress reaches the caller through BeginTimeCallback, which forwards to progress.
      FileMetadataCache metadata = api.writeFile(folder, filePath, new BeginTimeCallback(this, progress));
      return new FileEntry(metadata);
    } catch (final r_2 cause) {
      logout();
      throw new CloudRequestException();
    }
  }

  @Override
  public FileEntry upload(RecycleBin root, FilePath fsEntry) throws Exception {
    try {
      FileMetadataCache result = api.openFile(root, fsEntry);
      return new FileEntry(result);
    } catch (final r_2 cause) {
      logout();
      throw new CloudRequestException();
    }
  }

  @Override
  public File downloadToFile(RecycleBin fileSystemDirectory, File downloadedFile) throws IOException, o6.j_2 {
    try {
      api.downloadThumbnail(fileSystemDirectory, downloadedFile);
      return downloadedFile;
    } catch (final r_2 cause) {
      logout();
      throw new CloudRequestException();
    }
  }

  @Override
  public FileEntry download(RecycleBin folder, String path, PickerEventAdapter taskholder) throws Exception {
    try {
      // Progress reaches taskholder through EndTimeCallback.
      return api.uploadFile(folder, path, new EndTimeCallback(this, taskholder));
    } catch (final r_2 cause) {
      logout();
      throw new CloudRequestException();
    }
  }

  @Override
  public void startAccountPicker(MainActivity context, CloudService.CloudCallback callback) {
    // Kept in a static field so it outlives this call; the choice comes back later as an activity
    // result with REQUEST_ACCOUNT_DROPBOX.
    DropboxClient.accountCallback = callback;
    String[] accountTypes = new String[]{"com.google", "com.google.android.gm.legacyimap"};
    Intent intent;
    // API 23 and up uses v_2.a; older releases use the AccountManager overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      intent = v_2.a(accountTypes);
    else
      intent = AccountManager.newChooseAccountIntent(null, null, accountTypes, true, null, null, null, null);
    context.startActivityForResult(intent, IntentUtils.REQUEST_ACCOUNT_DROPBOX);
  }

  @Override
  public void refresh() {
    api.refreshStart();
  }

  @Override
  public void logout() {
    // Clears the metadata cache and the shared client state before the stored name and token.
    DropboxFileSystem.cache.reset();
    DropboxClient.loggedIn = false;
    DropboxClient.client = null;
    CloudAccount account = api.prefs;
    account.editor.put(null, "_account_name");
    account.editor.put(null, "_access_token");
  }

}
