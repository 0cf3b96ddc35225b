/*
 * Tests the equalizer against real player instances by way of `PlayerHarness`: a track is played,
 * the dialog is opened from the music bar's button, then a style is picked in its popup, the
 * switch is flipped or a band slider is touched. Skipping to the next track then proves the stored
 * settings, because the new player must come up with the same band levels and enabled state.
 * `levels` reads all bands of a player's `Equalizer` in millibels, so 500 means +5 dB. The
 * `@After` method releases the harness's player threads after each test.
 */
package app.player;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.media.audiofx.Equalizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lorrivel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The equalizer: applied to each track's player, its dialog from the music bar, styles and the Custom preset. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {

    private PlayerHarness app;

    @After
    public void close() {
        // `app` stays null if the harness constructor threw, and then there is nothing to close.
        if (app != null) app.close();
    }

    private static short[] levels(Equalizer equalizer) {
        short[] levels = new short[equalizer.getNumberOfBands()];
        for (short band = 0; band < levels.length; band++) levels[band] = equalizer.getBandLevel(band);
        return levels;
    }

    /** Opens the equalizer from the music bar's button; returns the dialog shown. */
    private Dialog openEqualizer() {
        // Runs 100 ms of looper time so the dialog is showing before it is fetched.
        app.click(R.id.img_eq, 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void aStyleChosenAndSwitchedOnIsAppliedToTheNextTrack() throws Exception {
        app = new PlayerHarness(60000, "a.wav", "b.wav");
        AudioPlayer first = app.play("a.wav");
        // Nothing stored yet: the Custom style (no saved levels: all 0), switched off.
        assertArrayEquals(new short[]{0, 0, 0, 0, 0}, levels(first.effects.equalizer));
        assertFalse(first.effects.equalizer.getEnabled());

        Dialog dialog = openEqualizer();
        assertEquals("#Custom", ((TextView) dialog.findViewById(R.id.text_style)).getText().toString());
        SwitchCompat enabled = dialog.findViewById(R.id.eq_switch);
        assertFalse(enabled.isChecked());
        dialog.findViewById(R.id.l_style).performClick();
        // The style list is a `PopupWindow`, reached through the application shadow's latest
        // popup.
        PopupWindow styles = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = styles.getContentView().findViewById(R.id.row);
        // The popup lists 11 styles.
        assertEquals(11, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Clicking the Rock row picks the style and closes the popup.
            if (((TextView) row.findViewById(R.id.text_name)).getText().toString().equals("Rock")) row.performClick();
        }
        assertFalse(styles.isShowing());
        assertEquals("Rock", ((TextView) dialog.findViewById(R.id.text_style)).getText().toString());
        // The Rock levels reach the playing player at once, even before the switch is turned on.
        assertArrayEquals(new short[]{500, 300, -100, 300, 500}, levels(first.effects.equalizer));
        enabled.setChecked(true);
        assertTrue(first.effects.equalizer.getEnabled());

        dialog.dismiss();
        // Gives the next track 1000 ms to prepare and start.
        app.click(R.id.img_next, 1000);
        AudioPlayer second = PlayerHub.currentPlayer;
        // Each track gets a new `AudioPlayer`, so matching levels on it show they were stored and
        // applied again, not carried over in the old object.
        assertNotSame(first, second);
        assertArrayEquals(new short[]{500, 300, -100, 300, 500}, levels(second.effects.equalizer));
        assertTrue(second.effects.equalizer.getEnabled());
    }

    @Test
    public void bandSlidersSetTheBandsAndReleasingOneSavesTheCustomStyle() throws Exception {
        app = new PlayerHarness(60000, "a.wav", "b.wav");
        AudioPlayer first = app.play("a.wav");
        // The device's equalizer: -15..+15 dB (the Robolectric effect keeps the parameters it is given).
        first.effects.equalizer.setParameter(Equalizer.PARAM_LEVEL_RANGE,
                ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort((short) -1500).putShort((short) 1500).array());
        // Two shorts in native byte order, the minimum then the maximum, set the band range to
        // -1500..+1500 mB before the dialog reads it.
        Dialog dialog = openEqualizer();
        ViewGroup bands = dialog.findViewById(R.id.row_eq);
        assertEquals(5, bands.getChildCount());
        SeekBar slider = bands.getChildAt(2).findViewById(R.id.seek_bar);
        // With one step per 100 mB, the 3000 mB range gives 30 steps, and 0 dB sits at step 15.
        assertEquals(30, slider.getMax());
        assertEquals(15, slider.getProgress());
        assertEquals("0 db", ((TextView) bands.getChildAt(2).findViewById(R.id.text_db)).getText().toString());

        // A touch 12.5/30 down the slider (top = max) is progress 30 - 12 = 18: -1500 + 1800 = +3 dB.
        float y = slider.getHeight() * 12.5f / 30;
        long now = SystemClock.uptimeMillis();
        // The down event alone moves the slider, so the band level and its label are checked
        // before the release.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        assertEquals(18, slider.getProgress());
        // Band 2 takes its new level live on the touch, at 300 mB.
        assertEquals(300, first.effects.equalizer.getBandLevel((short) 2));
        assertEquals("+3 db", ((TextView) bands.getChildAt(2).findViewById(R.id.text_db)).getText().toString());
        // The up event ends the drag, and that is what saves the levels as the Custom style.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, y, 0));
        // Releasing the slider stored the live levels as the Custom style: the next track gets them.
        dialog.dismiss();
        app.click(R.id.img_next, 1000);
        // Only band 2 was moved, so the other bands keep the Custom style's 0.
        assertArrayEquals(new short[]{0, 0, 300, 0, 0}, levels(PlayerHub.currentPlayer.effects.equalizer));
    }
}
