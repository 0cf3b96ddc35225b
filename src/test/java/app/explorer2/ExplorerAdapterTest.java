package app.explorer2;

import static app.explorer.ExplorerHarness.cell;
import static app.explorer.ExplorerHarness.file;
import static app.explorer.ExplorerHarness.folder;
import static app.explorer.ExplorerHarness.frames;
import static app.explorer.ExplorerHarness.open;
import static app.explorer.ExplorerHarness.shown;
import static app.explorer.ExplorerHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import app.explorer.ExplorerHarness;
import app.explorer.FileExplorer;
import app.grid.ColumnSettingsImpl;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Activities.Viewer.ViewerActivity;
import com.lorrivel.R;

import favorites.FavoriteRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The explorer grid's cells, taps and long presses. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerAdapterTest {

    @Before
    public void emptyStorage() {
        ExplorerHarness.clearStorage();
    }

    @Test
    public void cellsShowThumbnailNameDateStarAndSelection() throws Exception {
        long modified = 1_600_000_000_000L;
        file("Cells/photo.jpg", "img", 0);
        file("Cells/report.pdf", "pdf", modified);
        file("Cells/my.notes.txt", "txt", 0);
        file("Cells/two   words.txt", "txt", 0);
        folder("Cells/Sub");
        folder("Cells/v1.2");
        new ColumnSettingsImpl(RuntimeEnvironment.getApplication()).putValue(true, "_show_date");
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        open(activity, "primary:Cells");

        ItemViewHolder sub = cell(explorer, "Sub");
        ItemViewHolder pdf = cell(explorer, "report.pdf");
        ItemViewHolder photo = cell(explorer, "photo.jpg");
        // A folder: its name and folder icon, no date, no star.
        assertEquals("Sub", sub.nameView.getText().toString());
        assertNotNull(sub.iconView.getDrawable());
        assertFalse(shown(sub.dateView));
        assertFalse(shown(sub.favoriteContainer));
        // A file: its name without extension, its type's icon and its date.
        assertEquals("report", pdf.nameView.getText().toString());
        assertNotNull(pdf.iconView.getDrawable());
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(modified)), pdf.dateView.getText().toString());
        assertFalse(shown(pdf.favoriteContainer));
        // Only the last extension goes, white space runs fold; a folder keeps its dots.
        assertEquals("my.notes", cell(explorer, "my.notes.txt").nameView.getText().toString());
        assertEquals("two words", cell(explorer, "two   words.txt").nameView.getText().toString());
        assertEquals("v1.2", cell(explorer, "v1.2").nameView.getText().toString());
        // A photo fills its cell: no name, and a faint star until it is a favourite.
        assertFalse(shown(photo.nameView));
        assertTrue(shown(photo.favoriteContainer));
        assertEquals(0.3f, photo.favoriteIcon.getAlpha(), 0.001f);

        photo.favoriteContainer.performClick();
        frames(5);
        photo = cell(explorer, "photo.jpg");
        assertTrue(FavoriteRepository.isFavorite(activity, "primary:Cells/photo.jpg"));
        assertEquals(1f, photo.favoriteIcon.getAlpha(), 0.001f);

        // A long press selects: the cell gets its overlay, and the stars hide while selecting.
        pdf = cell(explorer, "report.pdf");
        pdf.itemView.performLongClick();
        frames(5);
        pdf = cell(explorer, "report.pdf");
        assertTrue(explorer.selection.state.active);
        assertTrue(shown(pdf.selectionContainer));
        assertTrue(shown(pdf.selectionIcon));
        assertFalse(shown(cell(explorer, "Sub").selectionContainer));
        assertFalse(shown(cell(explorer, "photo.jpg").favoriteContainer));
    }

    @Test
    public void gridCellsShowTheNameInsideTheSquareCell() throws Exception {
        file("Grid/notes.txt", "txt", 0);
        file("Grid/photo.jpg", "img", 0);
        folder("Grid/Sub");
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        open(activity, "primary:Grid");

        for (String name : Arrays.asList("notes.txt", "Sub")) {
            ItemViewHolder cell = cell(explorer, name);
            // The name is laid out with a height, and its bar ends inside the square cell.
            assertTrue(name, cell.nameView.getHeight() > 0);
            assertEquals(cell.itemView.getWidth(), cell.itemView.getHeight());
            assertTrue(name, cell.titleBar.getBottom() <= cell.itemView.getHeight());
        }
        // A file's extension sits on the bar, not over the name; a photo shows no bar.
        ItemViewHolder notes = cell(explorer, "notes.txt");
        assertTrue(shown(notes.extensionView));
        assertTrue(notes.extensionView.getBottom() <= notes.titleBar.getTop());
        assertFalse(shown(cell(explorer, "photo.jpg").titleBar));
    }

    static List<String> selectedIds(FileExplorer explorer) {
        List<String> ids = new ArrayList<>(explorer.selection.state.selectedById.keySet());
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void tapOpensLongPressSelectsAndWhileSelectingATapSelectsAndALongPressShowsTheMenu() throws Exception {
        file("Taps/p1.jpg", "1", 0);
        file("Taps/p2.jpg", "2", 0);
        file("Taps/n.txt", "3", 0);
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        open(activity, "primary:Taps");

        // A tap on a photo opens the viewer on it, with the page's photos.
        Shadows.shadowOf(activity).clearNextStartedActivities();
        cell(explorer, "p1.jpg").itemView.performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("primary:Taps/p1.jpg", ViewerActivity.currentItem.getPath());
        assertEquals(2, ViewerActivity.mediaList.size());

        // A long press starts a selection; a tap then selects instead of opening.
        cell(explorer, "n.txt").itemView.performLongClick();
        frames(5);
        assertEquals(Arrays.asList("primary:Taps/n.txt"), selectedIds(explorer));
        cell(explorer, "p2.jpg").itemView.performClick();
        frames(5);
        assertEquals(Arrays.asList("primary:Taps/n.txt", "primary:Taps/p2.jpg"), selectedIds(explorer));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        // During a selection a long press shows the item's options.
        cell(explorer, "p2.jpg").itemView.performLongClick();
        frames(5);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertNotNull(menu.findViewById(R.id.bt_rename));
        assertEquals(Arrays.asList("primary:Taps/n.txt", "primary:Taps/p2.jpg"), selectedIds(explorer));
    }

    @Test
    public void aStarredPhotoIsListedUnderTheFavouriteImages() throws Exception {
        file("Fav/sun.jpg", "1", 0);
        file("Fav/rain.jpg", "2", 0);
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        open(activity, "primary:Fav");
        cell(explorer, "sun.jpg").favoriteContainer.performClick();
        frames(5);

        // Favourites from the album strip, then its images folder (an app root: a tap opens it).
        ExplorerHarness.row(explorer.albumPanel.recycler, 0).performClick();
        ExplorerHarness.waitLoad(explorer);
        assertEquals("Favorites:", explorer.currentFolder.path);
        ItemViewHolder images = null;
        for (ItemViewHolder holder : ExplorerHarness.cells(explorer)) {
            if (explorer.currentItems().get(holder.getAdapterPosition()).getPath().equals("Favorites:Images")) {
                images = holder;
            }
        }
        images.itemView.performClick();
        ExplorerHarness.waitLoad(explorer);
        assertEquals("Favorites:Images", explorer.currentFolder.path);
        assertEquals(Arrays.asList("sun.jpg"), ExplorerHarness.names(explorer.currentItems()));
        assertTrue(shown(cell(explorer, "sun.jpg").favoriteContainer));
        assertEquals(1f, cell(explorer, "sun.jpg").favoriteIcon.getAlpha(), 0.001f);
    }
}
