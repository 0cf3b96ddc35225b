/*
 * Robolectric tests that drive the audio player through a harness built from a track length and a
 * folder of file names. Each test then checks the hub's static queue and current player, the
 * shadow media player, the music bar's views and the service. Tests start playback with play and
 * steer it with bar button clicks, notification actions or system broadcasts. They move time on by
 * idling the main looper or sleeping, so each assertion depends on the calls before it. The
 * harness is kept in a field so the after-hook can close it whether or not the test passed.
 */
package app.player;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.lorrivel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.recycle.RecycleBin;

@RunWith(RobolectricTestRunner.class)
public class PlayerPlaybackTest {

    /**
     * Stays null until a test builds its harness.
     */
    private PlayerHarness app;

    @After
    public void close() {
        // A test that throws before creating the harness leaves the field null, so the null check
        // keeps close from failing too.
        if (app != null) app.close();
    }

    /**
     * Reads the hub's static track list in queue order and casts every item to RecycleBin, so any
     * other item type fails with a ClassCastException.
     */
    private static List<String> queueNames() {
        List<String> names = new ArrayList<>();
        for (Object item : PlayerHub.trackList) names.add(((RecycleBin) item).resolveName());
        return names;
    }

    @Test
    public void tappingATrackPlaysItWithTheFolderAsQueue() throws Exception {
        // The first argument is the track length; it shows up below as the seek bar's max of 5000.
        // Only the three .wav files should reach the queue.
        app = new PlayerHarness(5000, "a.wav", "b.wav", "c.wav", "notes.txt");
        AudioPlayer player = app.play("b.wav");

        assertTrue(player.isActivelyPlaying());
        assertTrue(Shadows.shadowOf(player.mediaPlayer).isReallyPlaying());
        assertEquals("b.wav", PlayerHarness.playing());
        List<String> queue = queueNames();
        assertEquals(3, queue.size());
        assertFalse(queue.contains("notes.txt"));
        // The queue position is wherever b.wav landed in the folder listing, so the test looks it
        // up instead of assuming index 1.
        assertEquals(queue.indexOf("b.wav"), PlayerHub.queue.position);
        // The music bar shows the track.
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.l_audio_player).getVisibility());
        // The bar shows "B" for b.wav, so the displayed title is not the raw file name.
        assertEquals("B", ((TextView) app.activity.findViewById(R.id.music_name)).getText().toString());
        // The counter is 1-based: with b.wav at index 1 it reads "2 / 3".
        assertEquals((queue.indexOf("b.wav") + 1) + " / 3",
                ((TextView) app.activity.findViewById(R.id.text_player_qty)).getText().toString());
        // The position, pushed once a second from the player's timer, moves the bar's seek bar.
        android.widget.SeekBar seek = app.activity.findViewById(R.id.seek_bar);
        assertEquals(5000, seek.getMax());
        // Sleeping lets wall time pass for the player's timer, and idling runs the updates it
        // posted. Sixty rounds give the once-a-second push several chances to land.
        for (int i = 0; i < 60; i++) {
            PlayerHarness.sleep(20);
            PlayerHarness.idle(40);
        }
        assertTrue(seek.getProgress() > 0);
        // Progress is only the last value pushed, so it can lag the player's live position but
        // never lead it.
        assertTrue(seek.getProgress() <= player.getPosition());
        assertNotEquals("00:00", ((TextView) app.activity.findViewById(R.id.text_time_main)).getText().toString());
        // The service went foreground.
        assertNotNull(Shadows.shadowOf(app.service.get()).getLastForegroundNotification());
    }

    @Test
    public void nextPreviousAndRepeatFollowTheQueue() throws Exception {
        // A 60 s track means no track ends on its own while the test clicks through the queue.
        app = new PlayerHarness(60000, "a.wav", "b.wav", "c.wav");
        app.play("b.wav");
        assertEquals(List.of("a.wav", "b.wav", "c.wav"), queueNames());

        // The 1000 passed with each click leaves room for the fade-out, which the pause test
        // bounds at 700 ms.
        app.click(R.id.img_next, 1000);
        assertEquals("c.wav", PlayerHarness.playing());
        // Kept so the test can show later that a fresh player replaced it and that it stopped.
        AudioPlayer last = PlayerHub.currentPlayer;
        // At the end without repeat the last track plays again, in a new player.
        app.click(R.id.img_next, 1000);
        assertEquals("c.wav", PlayerHarness.playing());
        assertNotSame(last, PlayerHub.currentPlayer);
        assertTrue(PlayerHub.currentPlayer.isActivelyPlaying());
        // Two steps back from c.wav reach a.wav.
        app.click(R.id.img_prev, 1000);
        app.click(R.id.img_prev, 1000);
        assertEquals("a.wav", PlayerHarness.playing());
        // A third step back stays on a.wav, because previous does not wrap while repeat is off.
        app.click(R.id.img_prev, 1000);
        assertEquals("a.wav", PlayerHarness.playing());

        // Repeat (the notification's action) wraps both ways.
        app.action("com.lorrivel.action.repeat");
        app.click(R.id.img_prev, 1000);
        assertEquals("c.wav", PlayerHarness.playing());
        app.click(R.id.img_next, 1000);
        assertEquals("a.wav", PlayerHarness.playing());
        // Wrapping forward from c.wav lands on index 0.
        assertEquals(0, PlayerHub.queue.position);
        // Only one player plays: the ones replaced were faded out, stopped and released.
        assertTrue(PlayerHub.currentPlayer.isActivelyPlaying());
        // last is the first c.wav player, replaced two players ago. It must have stopped and not
        // just been dropped.
        assertFalse(last.isActivelyPlaying());
    }

    @Test
    public void aFinishedTrackAdvancesAndTheQueueEndPausesUnlessRepeat() throws Exception {
        // With 3000 ms tracks, idling 3000 ms lets the current track reach its end.
        app = new PlayerHarness(3000, "a.wav", "b.wav");
        app.play("a.wav");
        // Repeat is switched on before a.wav ends, so the wrap after b.wav applies.
        app.action("com.lorrivel.action.repeat");
        PlayerHarness.idle(3000);
        assertEquals("b.wav", PlayerHarness.playing());
        assertTrue(PlayerHub.currentPlayer.isActivelyPlaying());
        // With repeat on, the end of the queue wraps to the first track.
        PlayerHarness.idle(3000);
        assertEquals("a.wav", PlayerHarness.playing());
        assertTrue(PlayerHub.currentPlayer.isActivelyPlaying());

        // This second action turns repeat off. Then a.wav finishes and b.wav, the last track,
        // starts.
        app.action("com.lorrivel.action.repeat");
        PlayerHarness.idle(3000);
        AudioPlayer b = PlayerHub.currentPlayer;
        assertEquals("b.wav", PlayerHarness.playing());
        // 3500 ms covers the end of b.wav plus the fade-out that follows it.
        PlayerHarness.idle(3500);
        // The end of the queue without repeat: no new player, the last one fades out and pauses.
        assertSame(b, PlayerHub.currentPlayer);
        assertFalse(b.isActivelyPlaying());
        // Paused, not stopped: the same media player remains, ready to resume.
        assertEquals(ShadowMediaPlayer.State.PAUSED, Shadows.shadowOf(b.mediaPlayer).getState());
    }

    @Test
    public void shuffleVisitsEveryTrackOnceAndStepsBackInItsOrder() throws Exception {
        app = new PlayerHarness(60000, "a.wav", "b.wav", "c.wav", "d.wav");
        app.play("a.wav");
        // Shuffle is turned on while a.wav plays, so order.get(0) is a.wav. The check below then
        // requires shuffle position 0 to map to the track already playing.
        app.action("com.lorrivel.action.shuffle");
        List<String> order = new ArrayList<>();
        order.add(PlayerHarness.playing());
        for (int i = 0; i < 3; i++) {
            app.click(R.id.img_next, 1000);
            order.add(PlayerHarness.playing());
        }
        // Each position draws a track not yet drawn: every track once, in the queue's drawn order.
        assertEquals(4, new HashSet<>(order).size());
        for (int position = 0; position < 4; position++) {
            // shuffleMap takes a shuffle position to an index into tracks; each visited track must
            // match its drawn slot.
            assertEquals(order.get(position), PlayerHub.queue.tracks.get(PlayerHub.queue.shuffleMap.get(position)).resolveName());
        }
        // Back and forth keep the drawn order.
        app.click(R.id.img_prev, 1000);
        assertEquals(order.get(2), PlayerHarness.playing());
        app.click(R.id.img_prev, 1000);
        assertEquals(order.get(1), PlayerHarness.playing());
        app.click(R.id.img_next, 1000);
        assertEquals(order.get(2), PlayerHarness.playing());
    }

    /** Idles the main looper until the player's volume reaches the target, checking each step
     * moves toward it; returns the clock time that took. */
    private static long fadeTo(ShadowMediaPlayer media, float target) {
        long start = SystemClock.uptimeMillis();
        float last = media.getLeftVolume();
        // The direction comes from the starting volume. If start already equals target, the loop
        // never runs and the result is 0.
        boolean down = target < last;
        // Stops within 0.01 of the target or after 200 steps of 10 ms. A fade that never arrives
        // returns about 2000 ms and fails the caller's bound.
        for (int i = 0; i < 200 && Math.abs(media.getLeftVolume() - target) > 0.01f; i++) {
            PlayerHarness.idle(10);
            float now = media.getLeftVolume();
            // Any step that moves the volume the wrong way fails, with both values in the message.
            assertTrue("volume " + last + " then " + now, down ? now <= last : now >= last);
            last = now;
        }
        return SystemClock.uptimeMillis() - start;
    }

    @Test
    public void pauseFadesOutThenPausesAndPlayFadesBackIn() throws Exception {
        app = new PlayerHarness(60000, "a.wav");
        AudioPlayer player = app.play("a.wav");
        ShadowMediaPlayer media = Shadows.shadowOf(player.mediaPlayer);
        assertEquals(1.0f, media.getLeftVolume(), 0.01f);

        // img_play toggles: this first click pauses and the second resumes. Passing 0 means the
        // state is checked right after the click.
        app.click(R.id.img_play, 0);
        // Paused at once for the app, while the sound fades in 0.1 steps 70 ms apart.
        assertFalse(player.isActivelyPlaying());
        assertTrue(media.isReallyPlaying());
        long fade = fadeTo(media, 0.0f);
        // Ten 0.1 steps 70 ms apart take about 700 ms. The lower bound allows for the 10 ms
        // polling and for where the first step falls.
        assertTrue("fade-out took " + fade, fade >= 560 && fade <= 700);
        // Lets the pause issued after the volume reaches zero take effect.
        PlayerHarness.idle(100);
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
        int pausedAt = player.getPosition();

        app.click(R.id.img_play, 0);
        assertTrue(player.isActivelyPlaying());
        // The fade-in starts from 0.1, one step up, not from silence.
        assertEquals(0.1f, media.getLeftVolume(), 0.01f);
        fade = fadeTo(media, 1.0f);
        assertTrue("fade-in took " + fade, fade >= 560 && fade <= 700);
        // Resumed where it paused.
        assertTrue(player.getPosition() >= pausedAt + 560);
        assertTrue(player.getPosition() < pausedAt + 1000);
    }

    @Test
    public void unpluggedHeadphonesAndCallsPause() throws Exception {
        app = new PlayerHarness(60000, "a.wav");
        AudioPlayer player = app.play("a.wav");
        // The unplugged-headphones broadcast; 800 ms covers the fade-out before the pause.
        app.activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        PlayerHarness.idle(800);
        assertFalse(player.isActivelyPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, Shadows.shadowOf(player.mediaPlayer).getState());

        app.click(R.id.img_play, 800);
        assertTrue(player.isActivelyPlaying());
        // A call: the position check (once a second, on the player's timer) fades the music out,
        // but not while the screen is off.
        app.activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        PlayerHarness.idle(10);
        AudioManager audio = (AudioManager) app.activity.getSystemService(Context.AUDIO_SERVICE);
        // The call is simulated by putting the audio manager in in-call mode.
        audio.setMode(AudioManager.MODE_IN_CALL);
        // About 1.5 s of sleeps plus idles spans more than one of the once-a-second checks, yet
        // playing must continue.
        for (int i = 0; i < 150; i++) {
            PlayerHarness.sleep(10);
            PlayerHarness.idle(10);
        }
        assertTrue(player.isActivelyPlaying());
        app.activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        PlayerHarness.idle(10);
        // Once the screen is on, the next check should see the call. The loop exits as soon as the
        // player stops playing.
        for (int i = 0; i < 150 && player.isActivelyPlaying(); i++) {
            PlayerHarness.sleep(10);
            PlayerHarness.idle(10);
        }
        // Gives the fade-out time to finish so the media player reaches PAUSED.
        PlayerHarness.idle(800);
        assertFalse(player.isActivelyPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, Shadows.shadowOf(player.mediaPlayer).getState());
    }

    @Test
    public void aTrackThatCannotBeOpenedLeavesTheQueueUsable() throws Exception {
        app = new PlayerHarness(60000, "a.wav", "b.wav");
        RecycleBin broken = app.item("a.wav");
        // Registers an IOException for this track's data source, so opening a.wav fails inside the
        // media player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app.activity, broken.resolveUri(app.activity)),
                new IOException("unreadable"));
        AudioPlayer player = app.play(broken.resolveName());
        // A player is still created and tied to the broken track, but it does not play.
        assertSame(broken, player.track);
        assertFalse(player.isActivelyPlaying());
        app.click(R.id.img_next, 1000);
        // Next moves past the broken track, and the new player plays, so the queue still works.
        assertNotEquals(broken.resolveName(), PlayerHarness.playing());
        assertTrue(PlayerHub.currentPlayer.isActivelyPlaying());
    }
}
