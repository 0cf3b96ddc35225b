/*
 * One click listener whose behavior is chosen by type, with target and argument cast to what that
 * type expects. A wrong pairing fails with ClassCastException at click time. Type 0 opens a drawer
 * shortcut and type 1 shows a date picker for a schedule. Type 3 shows a dialog listing a media
 * file's stored fields. Type 2 and any other value forward the click to a wrapped listener and
 * dismiss a dialog.
 */
package app.shortcut;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.billing2.BillingActivity;
import app.dialog.DialogHolder;
import app.fileinfo.FileGrouper;
import app.files2.MediaQuery;
import app.media.Schedule;
import app.media2.MiscUtils;
import app.media2.StringUtils;
import app.recycle.RecycleBin;
import app.shortcut.model.InfoLine;
import app.shortcut.model.ShortcutEntry;
import app.pickers.DateTimePickers;
import app.ui.BaseEditView;
import app.ui.RepeatEditView;
import app.ui.ScheduleUpdater;
import app.ui.dialog.MessageDialog;
import media.metadata.MetadataReader;

import java.io.File;
import java.text.DateFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class DispatchingClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object argument;
    public DispatchingClickListener(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    public final void onClick(View it) {
        switch (type) {
            case 0: {
                ShortcutListView list = (ShortcutListView) target;
                ShortcutEntry entry = (ShortcutEntry) argument;
                list.selectionHandler.mainScreen.closeDrawerDeferred();
                // The handler is bound to the current thread's looper, the UI thread for a click,
                // so the folder opens 250 ms after the drawer is asked to close.
                new Handler().postDelayed(new DeferredItemAction(list, entry), 250L);
                break;
            }

            case 1: {
                BaseEditView editView = (RepeatEditView) target;
                Schedule schedule = (Schedule) argument;
                ScheduleUpdater updater = new ScheduleUpdater(editView, schedule);
                // The picker's result goes to ScheduleUpdater, which holds both the edit view and
                // the schedule.
                DateTimePickers.showDatePicker(editView.context, updater);
                break;
            }

            // Dismisses the dialog before the wrapped listener runs, while the default branch does
            // the reverse.
            case 2: ((DialogHolder) target)
                .dismissDialog(); ((View.OnClickListener) argument).onClick(it); break;

            case 3: {
                Context context = (Context) target;
                RecycleBin entry = (RecycleBin) argument;
                Object is24Hour = FileGrouper.dateFormat;
                // Only files on paths that isSupportedPath rejects get the dialog, and folders and
                // supported paths do nothing.
                if (!entry.isSupportedPath() && !entry.isFolder()) {
                    try {
                        File file = entry.getFile();
                        MediaQuery query = new MediaQuery(context, file);
                        // These are the content values of the file's media entry, and each
                        // non-empty field becomes one line.
                        ContentValues values = query.findEntry();
                        StringBuilder sb = new StringBuilder();
                        ArrayList<InfoLine> lines = new ArrayList<>();
                        // Dates use a short date with a medium time in the device locale.
                        Format is24 = DateFormat.getDateTimeInstance(
                            DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault());
                        for (String key : values.keySet()) {
                            if (TextUtils.isEmpty(values.getAsString(key))) continue;
                            String label = StringUtils.capitalizeWords(StringUtils.replaceOnce(key, "_", "", true)
                                .replace("_", " "));
                            String value = values.getAsString(key);
                            if (TextUtils.isEmpty(value)) continue;
                            // The display name is left out of the list.
                            if (MiscUtils.equalsAny(key, "_display_name")) continue;
                            if (MiscUtils.equalsAny(key, "date_added", "date_modified", "datetaken")) {
                                // seconds are turned into milliseconds
                                if (value.length() == 10)
                                    value += "000";

                                // A 10-digit seconds value such as 1234567890 becomes
                                // 1234567890000 before formatting. Values of any other length are
                                // taken as milliseconds already.
                                value = is24.format(Long.valueOf(Long.parseLong(value)));
                            }
                            if (MiscUtils.equalsAny(key, "_size")) {
                                value = RecycleBin.SizeFormatter.format(
                                    Long.parseLong(value));
                            }
                            if (MiscUtils.equalsAny(key, "duration")) {
                                value = MetadataReader.formatDuration(Long.parseLong(value));
                            }
                            // Spaces are stripped from the capitalized label, so each line reads
                            // as the label run together, a colon and the value.
                            value = label.replace(" ", "") + ": " + value;
                            lines.add(new InfoLine(2, value, value));
                        }
                        // Lines follow InfoLine's natural order, not the order of the content
                        // values.
                        Collections.sort(lines);
                        for (InfoLine line : lines) {
                            sb.append(line.text).append("\n");
                        }
                        String text = StringUtils.replaceLast(sb.toString(), "\n");
                        new MessageDialog(context, text).showDialog();
                    } catch (Exception ex) {
                        int ignored = BillingActivity.STATUS_OK;
                    }
                }
                break;
            }

            default: {
                DialogHolder sheet = (DialogHolder) target;
                View.OnClickListener listener = (View.OnClickListener) argument;
                // Forwards the click first and dismisses afterwards.
                listener.onClick(it);
                sheet.dismissDialog();
                break;
            }
        }
    }
}
