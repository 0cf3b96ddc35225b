/*
 * Exercises MainActivity after its first run, using ScreensHarness to launch it, create files and
 * wait for folder loads. One test stores an error message and checks that a later start shows the
 * splash, skips the terms and shows the message in a dialog whose OK clears it. Another walks back
 * presses through the drawer, a selection, folder levels, the path selector, the Lists root and
 * the exit warning. The last rotates the screen and checks that the same activity lays out again
 * with a new pager adapter and keeps its folder.
 */
package com.lorrivel.Activities.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.providers.ProviderFileEntry;

import app.fileactions.ActionsHost;
import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The main screen after the first run: later starts, back navigation, rotation. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void laterStartSkipsTermsAndShowsTheLastActionError() {
        // A full start and finish beforehand is what makes the next launch a later start, which
        // the test expects to skip the terms.
        ScreensHarness.start().finish();
        // The last action failed: its message waits in the preferences for the next start.
        RuntimeEnvironment.getApplication().getSharedPreferences("MediaManager", Context.MODE_PRIVATE)
                .edit().putString("success", "disk full").commit();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View splash = activity.findViewById(R.id.l_splash);
        // The splash is up right after setup and gone within one second of looper time.
        assertEquals(View.VISIBLE, splash.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.l_terms).getVisibility());

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // Only the end of the description is checked, so any wording the dialog puts before the
        // stored message is allowed.
        assertTrue(((TextView) error.findViewById(R.id.txt_description)).getText().toString().endsWith("disk full"));
        error.findViewById(R.id.bt_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(error.isShowing());
        // The stored message is removed once the dialog is dismissed, so the same error is not
        // shown on the next start.
        assertNull(activity.getSharedPreferences("MediaManager", Context.MODE_PRIVATE).getString("success", null));
    }

    @Test
    public void backStepsOutOfEachStateThenExitsOnSecondPress() throws Exception {
        // Docs/Sub gives two folder levels below the tests' folder to step back through.
        ScreensHarness.file("Docs/Sub/a.txt", "a");
        MainActivity activity = ScreensHarness.start();
        ScreensHarness.open(activity, ScreensHarness.id("Docs/Sub"));

        DrawerLayout drawer = ScreensHarness.openDrawer(activity);
        activity.onBackPressed();
        ScreensHarness.frames(drawer, 60);
        // With the drawer open, back closes only the drawer; the folder stays the same.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(ScreensHarness.id("Docs/Sub"), activity.mediaManager.currentFolder.path);

        // A long press picks a file; back drops the pick and stays.
        activity.mediaManager.currentRecyclerView().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.mediaManager.selection.state.active);
        activity.onBackPressed();
        // Back with a selection active only ends the selection; the folder does not change.
        assertFalse(activity.mediaManager.selection.state.active);
        assertEquals(ScreensHarness.id("Docs/Sub"), activity.mediaManager.currentFolder.path);

        activity.onBackPressed();
        ScreensHarness.waitLoad(activity);
        assertEquals(ScreensHarness.id("Docs"), activity.mediaManager.currentFolder.path);
        activity.onBackPressed();
        ScreensHarness.waitLoad(activity);
        activity.onBackPressed();
        ScreensHarness.waitLoad(activity);
        // Three presses from Docs/Sub go to Docs, then to the tests' folder, then to the storage
        // root "primary:".
        assertEquals("primary:", activity.mediaManager.currentFolder.path);

        // The path selector open at a root: back closes it and returns to where it was opened.
        activity.mediaManager.hostActions.showSelector(entry -> { }, "OK", "", new ProviderFileEntry(activity, "Storages:"), true);
        ScreensHarness.waitLoad(activity);
        activity.onBackPressed();
        ScreensHarness.waitLoad(activity);
        assertFalse(activity.navigationController.searchHelper.isSelectorVisible());
        assertEquals("primary:", activity.mediaManager.currentFolder.path);

        // The lists' root leads back to the favourites instead of leaving.
        ScreensHarness.open(activity, "Lists:");
        activity.onBackPressed();
        ScreensHarness.waitLoad(activity);
        assertEquals("Favorites:", activity.mediaManager.currentFolder.path);

        // At a root: the first press only warns, the second at the same place leaves.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The warning is read through ActionsHost.toast(), and the activity is still running.
        assertEquals(activity.getString(R.string.press_again_to_exit), ActionsHost.toast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The second press at the same root finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationRelaysOutTheSameScreenKeepingTheFolder() throws Exception {
        ScreensHarness.file("Rot/a.txt", "a");
        // Two files, so two grid children are expected after the new layout.
        ScreensHarness.file("Rot/b.txt", "b");
        ScreensHarness.grantStorage();
        // The controller is kept here because configurationChange is called on it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.bt_terms_ok).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        ScreensHarness.open(activity, ScreensHarness.id("Rot"));
        // Kept so its identity can be compared after rotation.
        Object pagerBefore = activity.mediaManager.pagerAdapter;

        // "+land" adds the landscape qualifier to the current configuration.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        // The same instance remains, so the change is handled inside the running activity instead
        // of by recreating it.
        assertSame(activity, controller.get());
        assertTrue(pagerBefore != activity.mediaManager.pagerAdapter);
        assertEquals(ScreensHarness.id("Rot"), activity.mediaManager.currentFolder.path);
        // Both items are laid out again as children of the current grid.
        assertEquals(2, activity.mediaManager.currentRecyclerView().getChildCount());
    }
}
