/*
 * Click handler with two behaviours picked by a kind code. Kind 0 cancels a FileOperation, and any
 * other kind starts a RemoveItemsTask for the item held by a FileActions object.
 */
package app.fileops2;

import android.app.Activity;
import android.view.View;

import app.fileactions.FileActions;
import app.media2.MiscUtils;
import app.media2.StoragePaths;
import app.recycle.RecycleBin;
import app.fileops.FileOperationCallbacks;
import app.task.RemoveItemsTask;

import com.lorrivel.R;

public final class ActionClickListener
implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FileOperation operation = (FileOperation) target;
                // A finished worker only needs its notification dismissed. A running one gets its
                // dialog switched to the canceled text, unless checkBatteryLow reports true.
                // Either way cancel is called afterwards.
                if (MiscUtils.isTaskDone(operation.worker)) {
                    operation.notificationUi.dismiss();
                } else if (!operation.checkBatteryLow()) {
                    operation.updateDialog(StoragePaths.getLocalizedString(R.string.canceled), null, null, null, false);
                }
                operation.cancel();
                return;
            }
            default: {
                FileActions actions = (FileActions) target;
                RecycleBin item = actions.item;
                Activity activity = actions.activity;
                FileOperationCallbacks presenter = actions.presenter;
                // Item, activity and presenter are read from the FileActions target at click time,
                // so later changes to those fields are picked up.
                new RemoveItemsTask(activity, presenter, item).execute(new Void[0]);
                return;
            }
        }
    }

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
