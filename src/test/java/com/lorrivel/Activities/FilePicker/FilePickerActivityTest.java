/*
 * Drives the file picker the way another app would, with a GET_CONTENT request that is resolved as
 * the system does, and then checks what the picker hands back. startPicker grants storage,
 * confirms the request resolves to FilePickerActivity, builds it from that intent, accepts the
 * terms if they show and waits for the first listing. tap clicks grid items by their shown name.
 * One test picks two of three files, walks back up a level and expects both document ids in the
 * result. The other presses OK with nothing picked and expects a cancelled result.
 */
package com.lorrivel.Activities.FilePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Another app asks for a file (GET_CONTENT): the picker returns the chosen files. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerActivityTest {

    /** Resolves the request to this app's activity, as the system does, and starts it. */
    static FilePickerActivity startPicker() {
        // Granted before the activity is built, because setup() runs create, start and resume at
        // once and the first listing reads the shared storage.
        ScreensHarness.grantStorage();
        Intent request = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        request.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(request, 0);
        // The first match must be the picker, which shows that the manifest accepts an openable
        // GET_CONTENT of any type.
        assertEquals(FilePickerActivity.class.getName(), found.get(0).activityInfo.name);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request).setup().get();
        // Two seconds of main-looper time let the delayed start-up run; after that the terms panel
        // is visible only when they are not yet accepted.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        if (picker.findViewById(R.id.l_terms).getVisibility() == View.VISIBLE) {
            picker.findViewById(R.id.bt_terms_ok).performClick();
        }
        // Six seconds cover what the terms' OK sets off before the folder load begins; waitLoad
        // then waits for the load task itself.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        ScreensHarness.waitLoad(picker);
        return picker;
    }

    /**
     * Matches by name through the adapter's item list at the same index as the grid position;
     * findViewHolderForAdapterPosition gives null for a position not laid out, so the item must be
     * on screen.
     */
    static void tap(FilePickerActivity picker, String name) {
        RecyclerView grid = picker.mediaManager.currentRecyclerView();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (picker.mediaManager.currentAdapterItems().get(i).resolveName().equals(name)) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // One idle applies the click's posted updates, such as the selection counter, before the
        // caller checks them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedFilesComeBackToTheAskingApp() throws Exception {
        ScreensHarness.file("Mail/letter.txt", "dear");
        ScreensHarness.file("Mail/note.txt", "hi");
        // other.txt is never tapped, so it checks that unpicked files stay out of the result.
        ScreensHarness.file("Mail/other.txt", "no");
        FilePickerActivity picker = startPicker();
        TextView count = picker.findViewById(R.id.txt_selector);
        // A GET_CONTENT start shows the path selector bar at once, with OK as its button text.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.l_path_selector).getVisibility());
        assertEquals(picker.getString(R.string.ok), ((TextView) picker.findViewById(R.id.bt_selector)).getText().toString());

        ScreensHarness.open(picker, ScreensHarness.id("Mail"));
        tap(picker, "letter.txt");
        tap(picker, "note.txt");
        // After two taps the counter text begins with the count and a space, "2 ".
        assertTrue(count.getText().toString().startsWith("2 "));

        // Back walks up and keeps the picks while the picker is shown.
        picker.onBackPressed();
        ScreensHarness.waitLoad(picker);
        // One step up from Mail lands on the tests' folder itself, "primary:t-screens".
        assertEquals("primary:" + ScreensHarness.FOLDER, picker.mediaManager.currentFolder.path);
        assertEquals(2, picker.mediaManager.selection.getSelectedItems().size());

        picker.findViewById(R.id.bt_selector).performClick();
        // Finishing follows asynchronous work, so the test polls rather than checking once.
        assertTrue(ScreensHarness.waitFor(picker::isFinishing));
        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // The asking app gets read access to the returned Uris through this flag.
        assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Set<String> picked = new HashSet<>();
        // Each picked file is one ClipData item; its document id is compared as a set, so the
        // order of items is not checked.
        for (int i = 0; i < result.getClipData().getItemCount(); i++) {
            picked.add(DocumentsContract.getDocumentId(result.getClipData().getItemAt(i).getUri()));
        }
        assertEquals(new HashSet<>(Arrays.asList(ScreensHarness.id("Mail/letter.txt"), ScreensHarness.id("Mail/note.txt"))), picked);
    }

    @Test
    public void okWithNothingPickedCancelsTheRequest() throws Exception {
        // The folder holds one file so that it exists, but nothing in it is picked.
        ScreensHarness.file("Empty/a.txt", "a");
        FilePickerActivity picker = startPicker();
        ScreensHarness.open(picker, ScreensHarness.id("Empty"));
        picker.findViewById(R.id.bt_selector).performClick();
        assertTrue(ScreensHarness.waitFor(picker::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(picker).getResultCode());
    }
}
