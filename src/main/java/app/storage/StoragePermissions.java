/*
 * Checks runtime permissions and write access to storage, and starts the system flows that grant
 * them. requestPermissions asks for missing permissions and may show a rationale toast.
 * requestAccess decides whether a recycle-bin path needs more access and, if it does, opens the
 * all-files-access dialog or a folder picker. showManageStorageDialog shows only on API 30 and
 * later while all-files access is missing.
 */
package app.storage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.cloud.ActionClickListener;
import app.ui.dialog.MessageDialog;
import app.files2.CloudFileAccess;
import app.media2.IntentUtils;
import app.media2.StoragePaths;
import app.recycle.DocumentPath;
import app.recycle.RecycleBin;

import com.lorrivel.R;

import java.io.File;

public final class StoragePermissions {
    public final Activity activity;

    public StoragePermissions(Activity activity) {
        this.activity = activity;
    }

    public final void requestPermissions(String... permissions) {
        // Requests nothing when every permission is already granted; otherwise it uses request
        // code 1000.
        if (hasPermissions(activity, permissions)) return;

        ActivityCompat.requestPermissions(activity, permissions, 1000);

        // The toast appears when the system reports that any of the permissions needs a rationale.
        boolean show = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                show = true;
                break;
            }
        }
        if (show) MessageDialog.showToast(activity, activity.getString(R.string.request_permission), false);
    }

    public static boolean hasPermissions(Activity activity, String... permissions) {
        // An empty list counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Returns true when it started a grant flow or reported an error, and false when no further
     * access is needed.
     */
    public static boolean requestAccess(Activity activity, RecycleBin recycleBin) {
        if (recycleBin.isFolder() || recycleBin.isSupportedPath()) return false;

        // A persisted tree grant that covers the path means access is already held.
        for (UriPermission uri : activity.getContentResolver().getPersistedUriPermissions()) {
            if (recycleBin.isUnderPath(DocumentPath.getDocumentIdFromUri(activity, uri.getUri()))) return false;
        }

        String docId = recycleBin.getPath();
        boolean accessible;
        try {
            // Cloud paths and known virtual roots need no file access. Any other id must resolve
            // to a writable file, and any exception, such as a missing file, counts as not
            // accessible.
            accessible = CloudFileAccess.isCloudPath(docId) || DocumentPaths.isKnownRoot(docId)
                    || DocumentPaths.fileFromDocumentId(docId).canWrite();
        } catch (Exception e) {
            accessible = false;
        }
        if (accessible) return false;

        // From API 30, all-files access is requested instead of opening the picker.
        if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
            StoragePermissions.showManageStorageDialog(activity);
            return true;
        }

        try {
            if (Build.VERSION.SDK_INT < 24) {
                IntentUtils.openDocumentTree(activity, 1);
            } else {
                // The picker targets the volume of the parent folder, or of the path itself when
                // its type is unknown.
                File file = !recycleBin.isUnknownType() ? recycleBin.getFile().getParentFile() : recycleBin.getFile();

                StorageVolume volume = ContextCompat.getSystemService(activity, StorageManager.class).getStorageVolume(file);

                // API 29 and later use the volume's document-tree intent; API 24 to 28 use the
                // scoped-access intent with no directory name.
                Intent intent = Build.VERSION.SDK_INT >= 29 ? volume.createOpenDocumentTreeIntent()
                        : volume.createAccessIntent(null);

                activity.startActivityForResult(intent, 1);
            }
            MessageDialog.showToast(activity, StoragePaths.getLocalizedString(R.string.add_root_info), false);
        } catch (Exception e) {
            MessageDialog.showToast(activity, e.getMessage(), false);
        }
        return true;
    }

    public static void showManageStorageDialog(Context context) {
        // Shows no dialog below API 30 or once all-files access is granted.
        if (Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager()) return;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        dialog.show();

        view.findViewById(R.id.bt_ok).setOnClickListener(new ActionClickListener(dialog, context));
        SwitchCompat switchCompat = view.findViewById(R.id.switch_1);
        switchCompat.setOnCheckedChangeListener(new DelayedCheckListener(switchCompat));
        // Switching on and then off fires DelayedCheckListener twice, and a second later the
        // switch ends up on. From then on, each change schedules the opposite one, so the switch
        // keeps alternating once a second.
        switchCompat.setChecked(true);
        switchCompat.setChecked(false);
    }
}
