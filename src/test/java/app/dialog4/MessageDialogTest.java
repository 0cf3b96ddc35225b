/*
 * Checks how the message dialog's buttons act for different filter values. show() writes a title,
 * description, link and filter into the shared preferences the dialog reads, then builds a new
 * MessageDialog, shows it and idles the looper. Each press is followed by reading the next
 * activity started through the Robolectric shadow, which takes intents off that queue in order, so
 * each check sees only its own press. The description doubles as the id stored once the message is
 * seen.
 */
package app.dialog4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.fileactions.ActionsHost;
import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The server message (remote config "message_" values, kept in "database_firebase"). */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    static MessageDialog show(MainActivity activity, String filter) {
        // commit() writes at once, and each call rewrites all four keys, so every dialog sees only
        // the filter it was given.
        activity.getSharedPreferences("database_firebase", Context.MODE_PRIVATE).edit()
                .putString("message_title", "[US]Sale")
                .putString("message_description", "Half price")
                .putString("message_link", "https://example.org/sale")
                .putString("message_filter", filter).commit();
        MessageDialog dialog = new MessageDialog(activity);
        dialog.showDialog();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void buttonsFollowTheMessageFilterAndMarkTheMessageSeen() {
        MainActivity activity = ScreensHarness.start();
        // Empties the queue of started activities, so later getNextStartedActivity calls see only
        // intents from the dialog.
        Shadows.shadowOf(activity).clearNextStartedActivities(); // the start's permission request
        SharedPreferences store = activity.getSharedPreferences("database_firebase", Context.MODE_PRIVATE);

        // The country tag of the title is not shown; no image, no icon.
        MessageDialog dialog = show(activity, "");
        // The [US] tag before the title is dropped, leaving Sale.
        assertEquals("Sale", dialog.titleView.getText().toString());
        assertEquals("Half price", dialog.descriptionView.getText().toString());
        assertEquals(View.GONE, ((View) dialog.findViewById(R.id.icon)).getVisibility());

        // Close: only marks the message seen.
        dialog.closeButton2.performClick();
        assertFalse(dialog.dialog.isShowing());
        // Seen is recorded by storing the description under _message_id.
        assertEquals("Half price", store.getString("_message_id", null));
        // Null means close started no activity.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        // OK opens the link.
        dialog = show(activity, "");
        dialog.okButton.performClick();
        assertFalse(dialog.dialog.isShowing());
        // With an empty filter, OK starts a view intent on the link.
        Intent link = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/sale", link.getDataString());

        // "share" shares the link; "buy" goes to the purchase, which no billing service can start.
        show(activity, "share").okButton.performClick();
        // With share in the filter, the started intent wraps the real send in EXTRA_INTENT, the
        // form a chooser takes, and the link travels as EXTRA_TEXT.
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.org/sale", share.getStringExtra(Intent.EXTRA_TEXT));
        // When buy is in the filter it wins over share. The press starts no activity and only the
        // wait toast appears, read through ActionsHost.toast().
        show(activity, "buy,share").okButton.performClick();
        // Idling lets the toast posted by the press show before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.wait), ActionsHost.toast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
