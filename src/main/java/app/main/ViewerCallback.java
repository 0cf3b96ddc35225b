/*
 * One callback object serves several listener interfaces. Viewer and item are untyped, and each
 * method casts them to the types it expects. onConfirmed expects a viewer activity and a file
 * entry, and onPicked expects an edit view and a schedule. An instance must therefore be built
 * with the pair that matches the callback it is passed to.
 */
package app.main;

import android.widget.TextView;

import app.media.Schedule;
import app.media2.MiscUtils;
import app.recycle.RecycleBin;
import app.viewer.PageSwitchTask;
import app.ui.BaseEditView;
import app.ui.RepeatEditView;
import app.theme.ThemeUtils;
import app.fileops.FileOperationCallbacks;
import app.fileactions.FileActions;
import app.pickers.DateTimePickers;

import com.lorrivel.Activities.Viewer.ViewerActivity;
import com.lorrivel.R;

public final class ViewerCallback implements ThemeUtils.ThemeArgs, FileOperationCallbacks.ProgressCallback, FileActions.ActionCallback, DateTimePickers.OnPickedListener {
    public final Object item;
    public final Object viewer;

    /**
     * If the user declines, nothing changes. When confirmed and more than one page exists, the
     * entry is removed, the adapter is reset and a task posted to the pager gets the removed
     * index. For pages A, B and C with B removed, that index is 1, which now holds C. With one
     * page left, or if any step throws, the viewer closes.
     */
    @Override // app.fileactions.FileActions.ActionCallback
    public final void onConfirmed(boolean confirmed) {
        ViewerActivity viewerActivity = (ViewerActivity) this.viewer;
        RecycleBin recycleBin = (RecycleBin) this.item;
        if (!confirmed) {
            FileOperationCallbacks callbacks = ViewerActivity.mediaPlayerState;
            viewerActivity.getClass();
            return;
        }
        if (viewerActivity.adapter.getCount() > 1) {
            try {
                int indexOfFile = MiscUtils.indexOfFile(viewerActivity.adapter.items, recycleBin);
                viewerActivity.adapter.items.remove(indexOfFile);
                viewerActivity.binding.pager.setAdapter(viewerActivity.adapter);
                viewerActivity.binding.pager.post(new PageSwitchTask(viewerActivity, indexOfFile));
                return;
            } catch (Exception unused) {
            }
        }
        viewerActivity.finish();
    }

    /**
     * Stores the picked end time on the schedule, then rebuilds the end_time label from the
     * schedule so the field and the label stay in step.
     */
    @Override // app.pickers.DateTimePickers.OnPickedListener
    public final void onPicked(long endTime) {
        BaseEditView editView = (RepeatEditView) this.viewer;
        Schedule schedule = (Schedule) this.item;
        editView.getClass();
        schedule.endTime = endTime;
        ((TextView) editView.findView(R.id.end_time)).setText(schedule.getEndTimeText());
    }

    public ViewerCallback(Object viewer, Object item) {
        this.viewer = viewer;
        this.item = item;
    }
}
