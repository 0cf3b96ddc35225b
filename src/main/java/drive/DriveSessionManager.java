/*
 * Implements the file-operation interface for Google Drive by delegating each operation to a
 * DriveStorageProvider and wrapping each returned DriveAccount in a FileEntry. attach starts the
 * Google account chooser after saving the callback in DriveHelper's static field. release clears
 * the provider cache, the shared authorization state and the stored account name and token, and
 * isDone reports whether the provider is authorized. The provider's busy flag is read by isRunning
 * and set by cancel.
 */
package drive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import app.dialog3.ScreenCallbacks;

import app.files2.CloudFileAccess;

import com.lorrivel.Activities.Main.MainActivity;

import app.recycle.RecycleBin;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import app.drawer.DialogCallbackAdapter;

import app.fileops.FileOperationTasks;

import app.files.FilePath;
import app.files.IntentFileNotFoundException;

import app.media2.IntentUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import app.media.FileEntry;

import lorrivel.picker.PickerEventAdapter;

/**
 * every Drive call goes to driveApi, and each UserRecoverableAuthIOException it throws is rethrown as
 * IntentFileNotFoundException built from its getIntent() value
 */
public final class DriveSessionManager implements FileOperationTasks {
    /**
     * A DriveHelper subclass, as release assigns it to a DriveHelper, so its flag and client are
     * the static ones shared by every helper.
     */
    public final DriveStorageProvider driveApi;
    public final CloudFileAccess.CloudMarker pickerListener;

    @Override
    public final void attach(MainActivity activity, CloudFileAccess.CloudCallback listener) {
        DriveStorageProvider provider = driveApi;
		CloudFileAccess.CloudCallback callback = listener;

        provider.getClass();
        DriveHelper.pickerCallback = callback;
        String[] accountTypes = { "com.google" };
        Intent intent = new Intent();
        intent.setAction("com.google.android.gms.common.account.CHOOSE_ACCOUNT");
        intent.setPackage("com.google.android.gms");
        intent.putExtra("allowableAccounts", (Serializable) null);
        intent.putExtra("allowableAccountTypes", accountTypes);
        intent.putExtra("addAccountOptions", (Bundle) null);
        intent.putExtra("selectedAccount", (Parcelable) null);
        intent.putExtra("alwaysPromptForAccount", true);
        intent.putExtra("descriptionTextOverride", (String) null);
        intent.putExtra("authTokenType", (String) null);
        intent.putExtra("addAccountRequiredFeatures", (String[]) null);
        intent.putExtra("setGmsCoreAccount", false);
        intent.putExtra("overrideTheme", 0);
        intent.putExtra("overrideCustomTheme", 0);
        intent.putExtra("hostedDomainFilter", (String) null);
        activity.startActivityForResult(intent, IntentUtils.MODE_TWO);
    }

    @Override
    public final FileEntry createEntry(RecycleBin item, FilePath parent, DialogCallbackAdapter listener) throws Exception {
        DateSelectionHandler adapter = new DateSelectionHandler(this, listener);
		RecycleBin document = item;

        try {
            DriveAccount file = driveApi.uploadFile(document, parent, adapter);
            return new FileEntry(file);
        } catch (UserRecoverableAuthIOException e) {
            throw new IntentFileNotFoundException(e.getIntent());
        }
    }

    @Override
    public final boolean isDone() {
        return driveApi.isAuthorized();
    }

    @Override
    public final void prepare() {
        driveApi.deleteTempFile();
    }

    @Override
    public final void release() {
        // Clears the cache, then resets the shared flag and client so the next getDriveService
        // rebuilds, then writes null for the stored account name and access token.
        DriveStorageProvider.cache.clear2();
        DriveHelper helper = driveApi;
        helper.getClass();
        DriveHelper.authorized = false;
        DriveHelper.driveService = null;
        helper.storage.editor.put(null, "_account_name");
        helper.storage.editor.put(null, "_access_token");
    }

    @Override
    public final FileEntry moveTo(RecycleBin item, FilePath target) throws Exception {
        try {
            DriveAccount file = driveApi.moveFile(item, target);
            return new FileEntry(file);
        } catch (UserRecoverableAuthIOException e_2) {
            throw new IntentFileNotFoundException(e_2.getIntent());
        }
    }

	@Override
	public final FileEntry refresh(FileEntry folder) throws IOException {
		try {
			DriveAccount directory = driveApi.trashFile(folder);
			return new FileEntry(directory);
		} catch (UserRecoverableAuthIOException e2) {
			throw new IntentFileNotFoundException(e2.getIntent());
		}
	}

	@Override
    public final FileEntry rename(FileEntry dir, String fileName) throws IOException {
        try {
            DriveAccount file = driveApi.createUniqueFile(dir, fileName);
            return new FileEntry(file);
        } catch (UserRecoverableAuthIOException e) {
            throw new IntentFileNotFoundException(e.getIntent());
        }
    }

    @Override
    public final FileEntry copyTo(RecycleBin item, FilePath target) throws Exception {
        try {
            DriveAccount file = driveApi.copyFile(item, target);
            return new FileEntry(file);
        } catch (UserRecoverableAuthIOException e) {
            throw new IntentFileNotFoundException(e.getIntent());
        }
    }

    @Override
    public final boolean isRunning() {
        return driveApi.busy;
    }

    @Override
    public final ArrayList list(FilePath container) throws IOException {
        try {
            ArrayList files = driveApi.listChildren(container);
            ArrayList result = new ArrayList();
            for (DriveAccount item : (ArrayList<DriveAccount>) files) {
                FileEntry entry = new FileEntry(item);
                result.add(entry);
            }
            return result;
        } catch (UserRecoverableAuthIOException err) {
            throw new IntentFileNotFoundException(err.getIntent());
        }
    }

    @Override
    public final FileEntry open(FilePath path) throws IOException {
        try {
            DriveAccount file = driveApi.getEntry(path);
            return new FileEntry(file);
        } catch (UserRecoverableAuthIOException e_2) {
            throw new IntentFileNotFoundException(e_2.getIntent());
        }
    }

    @Override
    public final File resolveFile(RecycleBin item, File target) throws FileNotFoundException {
        throw new FileNotFoundException("");
    }

    @Override
    public final void cancel() {
        driveApi.busy = true;
    }

    @Override
    public final FileEntry findChild(FilePath parent, String folderName) throws IOException {
        try {
            DriveAccount folder = driveApi.ensureFolder(parent, folderName);
            return new FileEntry(folder);
        } catch (UserRecoverableAuthIOException e) {
            throw new IntentFileNotFoundException(e.getIntent());
        }
    }

    @Override
    public final FileEntry importFile(RecycleBin item, String parentId, PickerEventAdapter listener) throws Exception {
        try {
            ScreenCallbacks callbacks = new ScreenCallbacks(this, listener);
            return driveApi.downloadFile(item, parentId, callbacks);
        } catch (UserRecoverableAuthIOException e2) {
            throw new IntentFileNotFoundException(e2.getIntent());
        }
    }

    public DriveSessionManager(Context context, CloudFileAccess.CloudMarker pickerListener) {
        // Each manager creates its own provider, but the authorization flag and Drive client live
        // in static DriveHelper fields and are shared across managers.
        DriveStorageProvider api = new DriveStorageProvider(context);

        driveApi = api;
        this.pickerListener = pickerListener;
    }
}
