/*
 * Wraps a DialogHolder around a single layout shared by all instances, finds the scroll view and
 * the add area, and installs a CancelListener. showDialog reveals the close button with the hide
 * icon before showing. isEmpty reports whether the add area has no children; the cancel listener
 * and FileManagerView use it to decide visibility and dismissal.
 */
package app.filemanager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lorrivel.R;

import app.albums.FileManagerCallback;
import app.dialog.DialogHolder;
import app.media2.StoragePaths;

@SuppressLint("StaticFieldLeak")
public final class FileManagerDialog
        extends DialogHolder {

    public final ScrollView scrollView;
    public final Callback callback;
    public final ViewGroup addLayout;

    /**
     * Created by the first call to sharedLayout with that call's Activity, then returned to every
     * later dialog.
     */
    public static RelativeLayout sharedView;

    public FileManagerDialog(
            Activity act,
            FileManagerCallback c) {

        super(act, sharedLayout(act));
        callback = c;
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.setSmoothScrollingEnabled(true);
        addLayout = (ViewGroup) findViewById(R.id.l_add);

        CancelListener listener = new CancelListener(this, c);
        dialog.setOnCancelListener(listener);
    }

    public static RelativeLayout sharedLayout(Activity act) {
        if (sharedView == null) {
            sharedView = DialogHolder.DialogFactory.createLayout(
                    R.layout.dialog_file_manager,
                    act,
                    StoragePaths.getLocalizedString(R.string.actions));
        }
        return sharedView;
    }

    @Override
    public final Dialog showDialog() {
        // The close button is shown here and hidden again by CancelListener on cancel.
        closeButton.setCloseButtonVisible(true);
        if (closeButton.getCloseButton() != null)
            closeButton.getCloseButton().setImageResource(R.mipmap.hide);
        return super.showDialog();
    }

    public final boolean isEmpty() {
        return addLayout.getChildCount() == 0;
    }

    public interface Callback {
    }
}
