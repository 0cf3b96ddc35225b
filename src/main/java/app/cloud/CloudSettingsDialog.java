/*
 * Builds the cloud settings dialog. It loads the preferred cloud and two upload options from
 * Settings into the radio buttons and checkboxes. It then attaches listeners that write each later
 * change straight back to the same preference keys. The logout button goes through
 * ActionClickListener kind 0, which opens the sign-in dialog.
 */
package app.cloud;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lorrivel.R;

import app.dialog.DialogHolder;
import app.drawer.DialogCallbackAdapter;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.prefs.ContentValuesReader;

import app.settings.Settings;

public final class CloudSettingsDialog extends DialogHolder {
    public CloudSettingsDialog(Activity activity, DialogCallbackAdapter callback) {
        super(R.layout.dialog_cloud_setting, activity, StoragePaths.getLocalizedString(R.string.clouds));

        RadioButton rbDrive = (RadioButton) this.findViewById(R.id.rb_drive);
        RadioButton rbDropbox = (RadioButton) this.findViewById(R.id.rb_dropbox);
        CheckBox cbDeleteFile = (CheckBox) this.findViewById(R.id.cb_delete_file);
        CheckBox cbRememberFiles = (CheckBox) this.findViewById(R.id.cb_remember_files);
        ImageView imRemember = (ImageView) this.findViewById(R.id.img_remember_info);
        Button btnLogout = (Button) this.findViewById(R.id.bt_logout);

        Settings settings = new Settings(activity);
        // When the stored preference matches neither prefix, both buttons start unchecked.
        rbDrive.setChecked(settings.getPreferredCloud().equals("Drive:"));
        rbDropbox.setChecked(settings.getPreferredCloud().equals("Dropbox:"));

        ContentValuesReader prefsReader = settings.prefs;
        // A missing key reads as false, so both options start off until the user turns them on.
        cbDeleteFile.setChecked(prefsReader.getBoolean("_delete_file_after_upload", false));
        cbRememberFiles.setChecked(prefsReader.getBoolean("_remember_uploaded_files", false));

        ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.l_rg_clouds);
        // One listener serves every child of the group and tells the buttons apart by view id.
        ViewUtils.setChildClickListener(viewGroup, new CloudOptionClickListener(rbDrive, settings, rbDropbox));
        // The change listeners are attached only after the setChecked calls above, so loading the
        // saved values does not trigger a write back.
        cbDeleteFile.setOnCheckedChangeListener(new DeleteAfterUploadListener(settings));
        cbRememberFiles.setOnCheckedChangeListener(new RememberFilesListener(settings));
        imRemember.setOnClickListener(new InfoClickListener(0 , activity));
        btnLogout.setOnClickListener(new ActionClickListener(activity, 0, callback));
    }

    public interface Callback {
    }
}
