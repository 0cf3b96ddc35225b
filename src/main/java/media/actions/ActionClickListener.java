/*
 * Click handler for one action view of MediaActionDialog. It closes the dialog, maps the clicked
 * view id to an ActionIcons operation code, and hands a new ActionIcons to both the viewer's
 * opsBackend and the selection listener. The callback's viewer and item are cast to ActionExecutor
 * and ActionSelectionListener, so they must have those types or the click throws
 * ClassCastException.
 */
package media.actions;

import android.view.View;

import app.filemanager.ops.ActionExecutor;
import app.fileops.ActionIcons;
import app.fileops.ActionSelectionListener;
import app.main.ViewerCallback;

import com.lorrivel.R;

@SuppressWarnings({"WeakerAccess", "CanBeFinal", "WeakerAccess", "CanBeFinal"})
public final class ActionClickListener implements View.OnClickListener {

    public final ViewerCallback        callback;
    public final MediaActionDialog     dialog;
    public final int                   resourceId;

    public ActionClickListener(MediaActionDialog dialog, int resourceId, ViewerCallback callback) {
        this.dialog = dialog;
        this.resourceId = resourceId;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any dispatch, so it closes even for ids that map to no
        // operation.
        dialog.dismissDialog();

        final int id = resourceId;
        final ActionExecutor explorer = (ActionExecutor) callback.viewer;
        final ActionSelectionListener listener = (ActionSelectionListener) callback.item;

        int operation;
        if (id==R.id.bt_copy) {
            operation = 1;
        } else if (id==R.id.bt_move) {
            operation = ActionIcons.OP_CUT;
        } else if (id==R.id.bt_delete) {
            operation = ActionIcons.OP_DELETE;
        } else if (id==R.id.bt_share) {
            operation = ActionIcons.OP_SHARE;
        } else if (id==R.id.l_upload) {
            operation = ActionIcons.OP_CLOUD;
        } else if (id==R.id.l_download) {
            operation = ActionIcons.OP_DOWNLOAD;
        } else if (id==R.id.bt_restore) {
            operation = ActionIcons.OP_RESTORE;
        } else if (id==R.id.l_to_internal || id==R.id.l_to_sd) {
            if (id==R.id.l_to_internal) {
                ActionIcons action = explorer.currentAction = new ActionIcons(ActionIcons.OP_TRANSFER_INTERNAL);
                explorer.opsBackend.onActionSelected(action);
                listener.onActionSelected(explorer.currentAction);
            }
            if (id!=R.id.l_to_sd) {
                return;
            }
            operation = ActionIcons.OP_TRANSFER_SD;
        } else {
            return;
        }

        // The new action becomes the viewer's currentAction before either receiver sees it, so the
        // backend and the listener get the same instance.
        ActionIcons action = explorer.currentAction = new ActionIcons(operation);
        explorer.opsBackend.onActionSelected(action);
        listener.onActionSelected(explorer.currentAction);

    }

}
