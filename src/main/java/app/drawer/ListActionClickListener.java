/*
 * Handles a click in one of two ways, chosen by kind. Kind 0 shows the utilities options dialog
 * for the main activity, wrapped in a ServiceCallbackAdapter. Any other kind appends a blank row
 * to the list the album elements dialog is editing, then refreshes that list.
 */
package app.drawer;

import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.album.AlbumElementsDialog;
import app.album.ScheduleRefresher;
import app.media.FilterRule;
import app.media.Schedule;
import app.media.SessionRecord;
import ui.dialog.UtilitiesOptionsDialog;

import com.lorrivel.Activities.Main.MainActivity;

/** Opens the utilities options dialog, or adds a new row to an album elements dialog. */
public final class ListActionClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;
  public ListActionClickListener(int kind, Object target) { this.kind = kind; this.target = target; }

  @Override
	public final void onClick(View v) {
    switch (kind) {
      case 0: {
        MainActivity activity = (MainActivity) target;
        new UtilitiesOptionsDialog(activity, new ServiceCallbackAdapter(activity)).showDialog();
        break;
      }
      default: {
        AlbumElementsDialog dialog = (AlbumElementsDialog) target;
        LinearLayoutManager layoutManager = dialog.layoutManager;
        // Keep the scroll position across the adapter refresh.
        Parcelable state = layoutManager.onSaveInstanceState();
        int mode = dialog.mode;
        // Mode 3 edits filters, 2 exceptions and 1 schedules. Any other mode adds nothing, but the
        // adapter is still refreshed.
        if (mode == 3)
          dialog.filters.add(new FilterRule());
        if (mode == 2)
          dialog.exceptions.add(new SessionRecord());
        if (mode == 1)
          dialog.schedules.add(new Schedule());
        dialog.refreshAdapter();
        layoutManager.onRestoreInstanceState(state);

        // The ScheduleRefresher is posted to the recycler view's queue, so it runs after this
        // click handler has returned.
        ScheduleRefresher refresher = new ScheduleRefresher(dialog);
        dialog.recyclerView.post(refresher);
        break;
      }
    }
  }
}
