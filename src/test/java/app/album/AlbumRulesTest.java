package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import app.drawer.MainScreenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * An album's schedule (daily window on chosen weekdays), exception (a time span on a date) and
 * filters (include by ending, exclude with '!'), entered in the album editor's own rows, decide
 * which files of its folder the album shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumRulesTest {

    private static final int[] DAY_VIEWS = {R.id.su, R.id.mo, R.id.tu, R.id.we, R.id.th, R.id.fr, R.id.sa};

    static long at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static void file(String relative, long modified) throws IOException {
        File file = new File(Provider.externalStorageDir, relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(relative.getBytes("UTF-8"));
        }
        assertTrue(file.setLastModified(modified));
    }

    /** The row view of list position index in an album elements dialog, scrolled into view. */
    static View row(Dialog elements, int index) {
        RecyclerView rv = elements.findViewById(R.id.rv);
        RecyclerView.ViewHolder holder = null;
        for (int i = 0; i < 30 && holder == null; i++) {
            rv.scrollToPosition(index);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            holder = rv.findViewHolderForAdapterPosition(index);
        }
        return holder.itemView;
    }

    /** Taps the row's view, sets the time in the system picker it opens and confirms. */
    static void pickTime(View row, int viewId, int hour, int minute) {
        pickTime(row.findViewById(viewId), hour, minute);
    }

    static void pickTime(View target, int hour, int minute) {
        target.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void pickToday(View row, int viewId) {
        pickToday(row.findViewById(viewId));
    }

    static void pickToday(View target) {
        target.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Creates album "name" on primary:folder from the drawer under Albums: and returns its dialog. */
    static Dialog newAlbum(MainActivity activity, String folder, String name) {
        ScreensHarness.open(activity, "Albums:");
        ScreensHarness.openDrawer(activity);
        activity.findViewById(R.id.l_new_file).performClick();
        Dialog album = ShadowDialog.getLatestDialog();
        album.findViewById(R.id.l_path_origin).performClick();
        ScreensHarness.open(activity, "primary:" + folder);
        activity.findViewById(R.id.bt_selector).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((EditText) album.findViewById(R.id.edt_name)).setText(name);
        return album;
    }

    @Test
    public void scheduleExceptionAndFiltersPickTheAlbumsFiles() throws IOException {
        file("Rules/a.jpg", at(0, 10, 30));     // in the window, on today's weekday
        file("Rules/f.jpg", at(1, 10, 30));     // in the window, but yesterday's weekday is not chosen
        file("Rules/b.jpg", at(0, 12, 30));     // outside the window
        file("Rules/e.jpg", at(0, 10, 45));     // in the window, but inside today's exception
        file("Rules/c.png", at(0, 12, 30));     // kept by the ".png" filter
        file("Rules/tmp_d.png", at(0, 12, 30)); // dropped by the "!tmp" filter
        file("Rules/song.mp3", at(0, 12, 30));  // kept by the "audio" file type filter
        MainActivity activity = ScreensHarness.start();
        Dialog album = newAlbum(activity, "Rules", "Rules");

        // Schedule: 10:00 to 11:00 on today's weekday.
        album.findViewById(R.id.l_schedule).performClick();
        Dialog schedules = ShadowDialog.getLatestDialog();
        View schedule = row(schedules, 0);
        pickTime(schedule, R.id.l_start_time, 10, 0);
        pickTime(schedule, R.id.l_end_time, 11, 0);
        assertEquals("10:00", ((TextView) schedule.findViewById(R.id.begin_time)).getText().toString());
        assertEquals("11:00", ((TextView) schedule.findViewById(R.id.end_time)).getText().toString());
        View today = schedule.findViewById(DAY_VIEWS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
        today.performClick();
        assertEquals(1f, today.getAlpha(), 0f);
        schedules.dismiss();

        // Exception: today from 10:40 to 10:50.
        album.findViewById(R.id.l_exception).performClick();
        Dialog exceptions = ShadowDialog.getLatestDialog();
        View exception = row(exceptions, 0);
        pickToday(exception, R.id.l_start_date);
        pickTime(exception, R.id.l_start_time, 10, 40);
        pickTime(exception, R.id.l_end_time, 10, 50);
        exceptions.dismiss();

        // Filters: keep names ending in ".png", drop names starting with "tmp", keep audio
        // (the type button steps through the types: image, image/jpeg, audio...).
        album.findViewById(R.id.l_filter).performClick();
        Dialog filters = ShadowDialog.getLatestDialog();
        ((TextView) row(filters, 0).findViewById(R.id.ends_with)).setText(".png");
        filters.findViewById(R.id.img_add).performClick();
        ((TextView) row(filters, 1).findViewById(R.id.starts_with)).setText("!tmp");
        filters.findViewById(R.id.img_add).performClick();
        View type = row(filters, 2);
        for (int tap = 0; tap < 3; tap++) type.findViewById(R.id.img_file_type).performClick();
        assertEquals("audio", ((TextView) type.findViewById(R.id.file_type)).getText().toString());
        filters.dismiss();

        album.findViewById(R.id.bt_ok).performClick();
        assertTrue(ScreensHarness.waitFor(() -> !album.isShowing()));

        ScreensHarness.open(activity, "Editable:Rules");
        assertEquals(Arrays.asList("a.jpg", "c.png", "song.mp3"), MainScreenDriver.shown(activity));
    }

    @Test
    public void scheduleStartsOnItsStartDateAndAClearedEndDateLeavesItOpen() throws IOException {
        file("Dates/yesterday.jpg", at(1, 10, 30));
        file("Dates/today.jpg", at(0, 10, 30));
        file("Dates/tomorrow.jpg", at(-1, 10, 30));
        MainActivity activity = ScreensHarness.start();
        Dialog album = newAlbum(activity, "Dates", "Dates");

        album.findViewById(R.id.l_schedule).performClick();
        Dialog schedules = ShadowDialog.getLatestDialog();
        View schedule = row(schedules, 0);
        pickTime(schedule, R.id.l_start_time, 0, 0);
        pickTime(schedule, R.id.l_end_time, 23, 59);
        pickToday(schedule, R.id.l_start_date);
        TextView startDate = schedule.findViewById(R.id.begin_date);
        assertTrue(startDate.getText().toString().matches(".*\\d.*"));
        // The end date row: a tap picks today, a long press clears it again.
        TextView endDate = schedule.findViewById(R.id.txt_date);
        View endDateRow = (View) endDate.getParent();
        pickToday(endDateRow);
        assertEquals(startDate.getText().toString(), endDate.getText().toString());
        endDateRow.performLongClick();
        assertEquals("--/--/--", endDate.getText().toString());
        schedules.dismiss();

        album.findViewById(R.id.bt_ok).performClick();
        assertTrue(ScreensHarness.waitFor(() -> !album.isShowing()));
        ScreensHarness.open(activity, "Editable:Dates");
        assertEquals(Arrays.asList("today.jpg", "tomorrow.jpg"), MainScreenDriver.shown(activity));
    }
}
