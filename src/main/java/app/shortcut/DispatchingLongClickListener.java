/*
 * Long-click listener that picks its behavior by type and casts target and argument to match. Type
 * 0 opens the file menu for a drawer shortcut with an added remove button. Any other type clears a
 * schedule's start date and refreshes its label. Both branches return true, which consumes the
 * long press.
 */
package app.shortcut;

import android.view.View;
import android.widget.TextView;

import app.dialog.options.DialogClickListener;
import app.fileactions.FileItemView;
import app.media.Schedule;
import app.media2.ViewUtils;
import app.recycle.RecycleBin;
import app.shortcut.model.ShortcutEntry;
import app.ui.BaseEditView;
import app.ui.RepeatEditView;

import com.lorrivel.R;

public final class DispatchingLongClickListener implements View.OnLongClickListener {
    public final int type;
    public final Object target;
    public final Object argument;
    public DispatchingLongClickListener(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    public final boolean onLongClick(View it) {
        switch (type) {
            case 0: {
                ShortcutListView list = (ShortcutListView) this.target;
                ShortcutEntry entry = (ShortcutEntry) this.argument;
                RecycleBin file = entry.file;
                FileItemView menu = new FileItemView(list.activity, list.browser, file);
                menu.hideInapplicableViews();
                ShortcutActionListener listener = new ShortcutActionListener(list, 0, entry);
                // The remove button is made visible after hideInapplicableViews runs, so this
                // later call decides its visibility.
                ViewUtils.setVisibility(0, menu.detailRow.removeButton, menu.detailRow.removeLayout);
                // Tapping remove goes through DialogClickListener to ShortcutActionListener type
                // 0, which asks for confirmation before anything is deleted.
                menu.detailRow.removeButton.setOnClickListener(new DialogClickListener(menu.detailRow, listener));
                menu.showMenu();
                return true;
            }
            default: {
                BaseEditView editView = (RepeatEditView) this.target;
                Schedule schedule = (Schedule) this.argument;
                // Zero stands for no start date, and the begin_date text is refreshed from the
                // schedule right away.
                schedule.startDate = 0L;
                ((TextView) editView.findView(R.id.begin_date)).setText(schedule.getStartDateText());
                return true;
            }
        }
    }
}
