/*
 * Runs one of three click actions chosen by kind, with target and payload cast to different types
 * in each branch. Kind 0 treats target as a Context and payload as the settings callback, and
 * opens the cloud sign-in dialog. Kind 1 treats target as a CloseButtonController and payload as a
 * ThumbnailRequest, and opens the request's file. Any other kind, which is the kind 2 set by the
 * AlertDialog constructor, cancels the dialog and opens the all-files-access settings screen.
 */
package app.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dialog.DialogHolder;
import app.drawer.DialogCallbackAdapter;
import app.media.ThumbnailRequest;
import app.media2.IntentUtils;
import app.recycle.RecycleBin;
import app.ui.RepeatEndTimeHandler;
import app.ui.dialog.MessageDialog;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object payload, target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The callback is wrapped in a RepeatEndTimeHandler, which the sign-in dialog
                // later calls with the chosen cloud prefix.
                new CloudSignInDialog((Context) this.target, new RepeatEndTimeHandler((Context) this.target, (CloudSettingsDialog.Callback) this.payload)).showDialog();
                return;
            case 1:
                DialogHolder.CloseButtonController controller = ((DialogHolder.CloseButtonController) this.target);
                ThumbnailRequest request = (ThumbnailRequest) this.payload;
                Context context = controller.holder.context;
                RecycleBin selectedItem = request.item;
                try {
                    IntentUtils.openFile(context, selectedItem, true);
                } catch (Exception e) {
                    // A failed open shows the exception's message as a toast, so the exception
                    // does not leave the click handler.
                    MessageDialog.showToast(context, e.getMessage(), false);
                }
                break;
            default:
                // Ask for all-files access, falling back to the general settings screen
                ((AlertDialog) this.payload).cancel();
                try {
                    Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                    // FLAG_ACTIVITY_NEW_TASK is needed because target may be a Context that is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The package URI limits the settings screen to this app's own entry.
                    intent.setData(Uri.fromParts("package", ((Context) this.target).getPackageName(), (String) null));
                    ((Context) this.target).startActivity(intent);
                } catch (Exception unused) {
                    ((Context) this.target).startActivity(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"));
                }
        }
    }

    /**
     * The caller's kind decides how target and payload are cast in onClick, so the argument types
     * must match that branch.
     */
    public ActionClickListener(Object obj, int i, DialogCallbackAdapter dialogCallbackAdapter) {
        this.kind = i;
        this.target = obj;
        this.payload = dialogCallbackAdapter;
    }

    /**
     * Fixes kind at 2, which onClick handles in its default branch.
     */
    public ActionClickListener(AlertDialog alertDialog, Context context) {
        this.kind = 2;
        this.payload = alertDialog;
        this.target = context;
    }
}
