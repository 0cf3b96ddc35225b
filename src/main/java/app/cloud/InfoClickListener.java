/*
 * Kind 0 treats target as a Context and shows the localized remember-cloud-files info message. Any
 * other kind treats target as a CloseButtonController and dismisses that controller's dialog.
 */
package app.cloud;

import android.content.Context;
import android.view.View;

import com.lorrivel.R;

import app.dialog.DialogHolder;
import app.media2.StoragePaths;
import app.ui.dialog.MessageDialog;

public final class InfoClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                new MessageDialog((Context) this.target, StoragePaths.getLocalizedString(R.string.remember_cloud_files_info)).showDialog();
                return;
            default: ((DialogHolder.CloseButtonController) this.target).holder.dismissDialog();
        }
    }

    public InfoClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
