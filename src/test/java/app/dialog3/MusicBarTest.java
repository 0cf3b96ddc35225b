/*
 * Drives the music bar end to end on Robolectric. Two 64-byte files go into Music, the app starts
 * through ScreensHarness, and a tap on the first track brings the bar up. The one test then
 * presses next, previous, the seek bar, favorite and play/pause in turn. Each step rests on the
 * player the step before left, and the test checks the bar's labels and PlayerHub.currentPlayer
 * after each. ShadowLooper idles pace the main thread between steps, since clicks and player ticks
 * are posted to it.
 */
package app.dialog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import app.drawer.MainScreenDriver;
import app.media2.MiscUtils;
import app.player.PlayerHub;
import favorites.FavoriteRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** The music bar: shown while a track plays, with its name, place in the list, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class MusicBarTest {

    /**
     * Writes 64 zero bytes at this path under Provider.externalStorageDir, making parent folders
     * first and overwriting any existing file. Nothing reads the bytes as sound, since the media
     * info provider gives every source its duration.
     */
    static void file(String relative) throws IOException {
        File file = new File(Provider.externalStorageDir, relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
    }

    @Test
    public void barFollowsPlaybackAndItsButtonsDriveThePlayer() throws IOException {
        // Robolectric's media player knows no real sound: every source lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Resets the static player, so later reads of PlayerHub.currentPlayer see only the player
        // this test starts.
        PlayerHub.currentPlayer = null;
        file("Music/one.mp3");
        file("Music/two.mp3");
        MainActivity activity = ScreensHarness.start();
        View bar = activity.findViewById(R.id.l_audio_player);
        assertEquals(View.GONE, bar.getVisibility());
        ScreensHarness.open(activity, "primary:Music");

        // A short tap (longPress false) on one.mp3 starts playback, and waitFor polls until the
        // bar turns visible.
        MainScreenDriver.tapCell(activity, "one.mp3", false);
        assertTrue(ScreensHarness.waitFor(() -> bar.getVisibility() == View.VISIBLE));
        TextView name = activity.findViewById(R.id.music_name);
        TextView place = activity.findViewById(R.id.text_player_qty);
        assertEquals("One", name.getText().toString());
        // The place reads index over count: one.mp3 is the first of the two files in Music, so it
        // shows 1 / 2.
        assertEquals("1 / 2", place.getText().toString());
        // The 60000 ms from the media info provider shows as minutes and seconds, 01:00.
        assertEquals("01:00", ((TextView) activity.findViewById(R.id.text_duration_main)).getText().toString());

        // Next plays the second track once the first has played a moment.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.img_next).performClick();
        // The name is polled rather than read at once, because the switch to the next track lands
        // later on the main looper.
        assertTrue(ScreensHarness.waitFor(() -> "Two".contentEquals(name.getText())));
        assertEquals("2 / 2", place.getText().toString());

        // Previous goes back to the first.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.img_prev).performClick();
        assertTrue(ScreensHarness.waitFor(() -> "One".contentEquals(name.getText())));
        assertEquals("1 / 2", place.getText().toString());

        // A tap in the middle of the seek bar moves playback there and shows the time.
        SeekBar seek = activity.findViewById(R.id.seek_bar);
        // Lets the bar take the loaded track's length. Max equals the 60000 ms duration, so
        // progress counts milliseconds.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(60000, seek.getMax());
        // x is the middle of the track area: the left padding plus half the width inside both
        // paddings. With width 400 and paddings of 20, x = 20 + 360 / 2 = 200, which maps to about
        // 30000 of 60000.
        float x = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) / 2f;
        // A down and an up at the same spot, 10 ms apart, make a tap at the bar's vertical middle.
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, seek.getHeight() / 2f, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, seek.getHeight() / 2f, 0));
        // Read at once: the player's own one-second ticks also move the bar.
        int released = seek.getProgress();
        // Accepts 25000 to 35000, a band around the 30000 midpoint, since layout and rounding
        // shift the exact value.
        assertTrue("progress " + released, released >= 25000 && released <= 35000);
        // The time label must show the same progress formatted by MiscUtils.formatDuration, so the
        // label and the bar agree.
        assertEquals(MiscUtils.formatDuration(released), ((TextView) activity.findViewById(R.id.text_time_main)).getText().toString());
        // Running the looper delivers the seek to the player. Because playback goes on, its
        // position may be up to two seconds past the released value.
        ShadowLooper.idleMainLooper();
        int position = PlayerHub.currentPlayer.mediaPlayer.getCurrentPosition();
        assertTrue("position " + position, position >= released && position < released + 2000);

        // Favorite marks the playing track.
        activity.findViewById(R.id.img_player_favorite).performClick();
        // The repository is asked by the playing track's path, so the mark belongs to the current
        // track, one.mp3 after the previous step.
        assertTrue(FavoriteRepository.isFavorite(activity, PlayerHub.currentPlayer.track.getPath()));

        // Play/pause pauses it.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.img_play).performClick();
        // A full second of idling lets the pause take effect before isActivelyPlaying is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(PlayerHub.currentPlayer.isActivelyPlaying());
    }
}
