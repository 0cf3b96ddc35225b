/*
 * Folds each drawer section by its arrow and checks that its content goes GONE and the arrow turns
 * 180 degrees. It then unfolds only the cloud section. A second start reads the stored fold state,
 * so every section but cloud must begin folded there. A tap on the search arrow then unfolds it
 * and turns its arrow back to 0.
 */
package app.drawer;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's sections fold on their arrows and stay folded on the next start. */
@RunWith(RobolectricTestRunner.class)
public class DrawerSectionsTest {

    /**
     * Each pair is the arrow that toggles a section, then the layout that arrow hides.
     */
    private static final int[][] SECTIONS = {
            {R.id.img_menu_utils, R.id.l_menu_utils},
            {R.id.img_menu_cloud, R.id.l_menu_cloud},
            {R.id.img_menu_shortcuts, R.id.l_menu_shortcuts},
            {R.id.img_menu_search, R.id.l_menu_search},
    };

    @Test
    public void sectionsFoldAndRememberIt() {
        MainActivity first = ScreensHarness.start();
        DrawerLayout drawer = ScreensHarness.openDrawer(first);
        for (int[] section : SECTIONS) {
            assertEquals(View.VISIBLE, first.findViewById(section[1]).getVisibility());
            first.findViewById(section[0]).performClick();
            // Two frames let the fold apply before visibility and rotation are read.
            ScreensHarness.frames(drawer, 2);
            assertEquals(View.GONE, first.findViewById(section[1]).getVisibility());
            assertEquals(180f, first.findViewById(section[0]).getRotation(), 0f);
        }
        // Unfold the cloud section again: only it shows on the next start.
        first.findViewById(R.id.img_menu_cloud).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.l_menu_cloud).getVisibility());

        MainActivity second = ScreensHarness.start();
        for (int[] section : SECTIONS) {
            // Cloud was unfolded last, so it alone shows after the restart.
            int expected = section[0] == R.id.img_menu_cloud ? View.VISIBLE : View.GONE;
            assertEquals(expected, second.findViewById(section[1]).getVisibility());
        }
        second.findViewById(R.id.img_menu_search).performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.l_menu_search).getVisibility());
        assertEquals(0f, second.findViewById(R.id.img_menu_search).getRotation(), 0f);
    }
}
