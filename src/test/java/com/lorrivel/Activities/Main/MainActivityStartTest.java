/*
 * Starts MainActivity from a launcher intent on fresh state and checks the first-run path. The
 * terms panel shows after start-up, its OK hides it and opens the explorer on "Files:Images", and
 * the toolbar button then opens the navigation drawer. Time moves only when the test idles the
 * main looper.
 */
package com.lorrivel.Activities.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher starts MainActivity: terms on a fresh start, then the explorer on Files:Images. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void launcherStartShowsTermsThenExplorer() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Two seconds of looper time let the delayed start-up run before the terms panel is
        // checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        View terms = activity.findViewById(R.id.l_terms);
        assertEquals(View.VISIBLE, terms.getVisibility());

        activity.findViewById(R.id.bt_terms_ok).performClick();
        // Six seconds cover what the OK click sets off, up to the first folder being open.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        assertEquals(View.GONE, terms.getVisibility());
        assertEquals("Files:Images", activity.mediaManager.currentFolder.path);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_toolbar).getVisibility());

        // The drawer slides open over frames; computeScroll is what each drawn frame runs.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.img_toolbar).performClick();
        // Sixty frames of 16 ms, about one second, drive the slide animation until the drawer
        // settles open.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }
}
