/*
 * Checks the player's status-bar notification and its buttons end to end. Each test builds a
 * `PlayerHarness` and plays a track. `shown` then inflates the posted notification's expanded
 * `RemoteViews` again and again until a predicate on the view holds, because background tasks fill
 * in and post the notification. `tap` clicks a button on that inflated view; its `PendingIntent`
 * starts the service, and `deliverServiceIntents` runs the queued intent. The checks cover the
 * track name, queue position, artist and duration, icons compared by resource id, the favourite,
 * repeat and shuffle toggles, and the service's foreground start, its receivers and its shutdown.
 */
package app.player;

import static org.junit.Assert.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import app.recycle.RecycleBin;

import app.media2.Receivers;
import favorites.FavoriteRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.Predicate;

/** The status-bar notification: what it shows and its buttons, sent to the service as the system sends them. */
@RunWith(RobolectricTestRunner.class)
public class PlayerNotificationTest {

    private PlayerHarness app;

    @After
    public void close() {
        if (app != null) app.close();
    }

    private Notification latest() {
        NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // 101 is the id the player's notification is looked up under. The shadow returns null when
        // nothing is posted there, which the closing test relies on.
        return Shadows.shadowOf(manager).getNotification(101);
    }

    /** The posted notification's expanded view as the status bar inflates it, once it shows what is asked. */
    private View shown(Predicate<View> wanted) {
        Context system = RuntimeEnvironment.getApplication();
        View view = null;
        // The notification is filled and posted by background tasks.
        for (int i = 0; i < 300; i++) {
            Notification n = latest();
            if (n != null && n.bigContentView != null) {
                // A fresh view is inflated each round, so each test sees the notification as last
                // posted.
                view = n.bigContentView.apply(system, new FrameLayout(system));
                if (wanted.test(view)) return view;
            }
            PlayerHarness.sleep(10);
            PlayerHarness.idle(10);
        }
        // The failure message shows the last track name seen, to tell a stale notification from a
        // missing one.
        fail("the notification never showed it; last: " + (view == null ? null : text(view, R.id.status_bar_track_name)));
        return null;
    }

    /** Taps a notification button: its PendingIntent starts the service with the button's action. */
    private void tap(int id, long settleMs) {
        // Any posted notification will do, since only the button is needed.
        shown(v -> true).findViewById(id).performClick();
        app.deliverServiceIntents();
        PlayerHarness.idle(settleMs);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int icon(View view, int id) {
        // Icons are compared by the resource id their drawable was created from.
        return Shadows.shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void notificationShowsTheTrackAndItsButtonsPlayPauseAndStep() throws Exception {
        // A length of 60000 ms is what the duration field shows as "01:00".
        app = new PlayerHarness(60000, "a.wav", "b.wav", "c.wav");
        RecycleBin b = app.item("b.wav");
        // The artist is registered under the same data source the player opens, so the
        // notification can read it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app.activity, b.resolveUri(app.activity)),
                MediaMetadataRetriever.METADATA_KEY_ARTIST, "The Testers");
        app.play("b.wav");
        // The track name drops the ".wav" extension, and "2 / 3" is b's place among the three
        // tracks.
        shown(v -> text(v, R.id.status_bar_track_name).equals("b") && text(v, R.id.status_bar_qty).equals("2 / 3")
                && text(v, R.id.status_bar_artist_name).equals("The Testers")
                && text(v, R.id.status_bar_duration).equals("01:00")
                && icon(v, R.id.status_bar_album_art) == R.mipmap.audio_cover
                && icon(v, R.id.status_bar_play) == android.R.drawable.ic_media_pause);
        // Tapping the notification itself opens the app.
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(latest().contentIntent).getSavedIntent().getComponent().getClassName());

        // Next from b goes to c, the last track, which shows as "3 / 3".
        tap(R.id.status_bar_next, 1000);
        assertEquals("c.wav", PlayerHarness.playing());
        shown(v -> text(v, R.id.status_bar_track_name).equals("c") && text(v, R.id.status_bar_qty).equals("3 / 3"));
        tap(R.id.status_bar_prev, 1000);
        assertEquals("b.wav", PlayerHarness.playing());

        AudioPlayer player = PlayerHub.currentPlayer;
        // The play button toggles: the first tap pauses, and the icon turns to play.
        tap(R.id.status_bar_play, 800);
        assertFalse(player.isActivelyPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, Shadows.shadowOf(player.mediaPlayer).getState());
        shown(v -> icon(v, R.id.status_bar_play) == android.R.drawable.ic_media_play);
        tap(R.id.status_bar_play, 800);
        assertTrue(player.isActivelyPlaying());
        shown(v -> icon(v, R.id.status_bar_play) == android.R.drawable.ic_media_pause);
    }

    @Test
    public void favouriteRepeatAndShuffleButtonsToggleAndShowTheirState() throws Exception {
        app = new PlayerHarness(60000, "a.wav", "b.wav");
        app.play("a.wav");
        String path = PlayerHub.currentPlayer.track.getPath();
        // At the start the track is not a favourite, and repeat and shuffle are both off.
        shown(v -> icon(v, R.id.status_bar_favorite) == android.R.drawable.star_off
                && icon(v, R.id.status_bar_repeat) == R.mipmap.repeat_disabled
                && icon(v, R.id.status_bar_shuffle) == R.mipmap.shuffle_disabled);

        tap(R.id.status_bar_favorite, 100);
        assertTrue(FavoriteRepository.isFavorite(app.activity, path));
        shown(v -> icon(v, R.id.status_bar_favorite) == android.R.drawable.btn_star_big_on);

        tap(R.id.status_bar_l_repeat, 100);
        tap(R.id.status_bar_l_shuffle, 100);
        shown(v -> icon(v, R.id.status_bar_repeat) == R.mipmap.repeat && icon(v, R.id.status_bar_shuffle) == R.mipmap.shuffle);
        // Repeat and shuffle are kept in the queue's settings under these keys.
        assertTrue(PlayerHub.queue.settings.prefs.getBoolean("_repeat_enabled"));
        assertTrue(PlayerHub.queue.settings.prefs.getBoolean("_shuffle_enabled"));

        // A second tap on each button turns favourite and repeat off. Shuffle stays on and is not
        // checked again.
        tap(R.id.status_bar_favorite, 100);
        tap(R.id.status_bar_l_repeat, 100);
        assertFalse(FavoriteRepository.isFavorite(app.activity, path));
        shown(v -> icon(v, R.id.status_bar_favorite) == android.R.drawable.star_off
                && icon(v, R.id.status_bar_repeat) == R.mipmap.repeat_disabled);
    }

    @Test
    public void serviceStartRegistersReceiversAndCloseStopsEverything() throws Exception {
        app = new PlayerHarness(60000, "a.wav", "b.wav");
        AudioPlayer player = app.play("a.wav");
        ShadowApplication system = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Started: foreground with the notification, the headset and screen receivers registered.
        assertNotNull(Shadows.shadowOf(app.service.get()).getLastForegroundNotification());
        assertTrue(system.getReceiversForIntent(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
                .contains(Receivers.audioNoisyReceiver));
        assertTrue(system.getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).contains(Receivers.screenReceiver));
        shown(v -> true);

        // Closed just after a refresh was posted, so that no refresh is under way (one posted after
        // the close would show the notification again).
        Notification before = latest();
        // Waits until a new notification object is posted, which means a refresh has just
        // completed.
        for (int i = 0; i < 300 && latest() == before; i++) {
            PlayerHarness.sleep(10);
            PlayerHarness.idle(10);
        }
        // The collapse button closes the player through the service.
        tap(R.id.status_bar_collapse, 800);
        // Closed: the notification is gone, the service stopped, the music paused, the bar hidden
        // and the receivers released.
        assertNull(latest());
        assertTrue(Shadows.shadowOf(app.service.get()).isStoppedBySelf());
        assertFalse(player.isActivelyPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, Shadows.shadowOf(player.mediaPlayer).getState());
        assertEquals(View.GONE, app.activity.findViewById(R.id.l_audio_player).getVisibility());
        assertFalse(system.getReceiversForIntent(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
                .contains(Receivers.audioNoisyReceiver));

        // Playing again starts the service again.
        app.service = null;
        app.play("b.wav");
        // The fresh service plays b and posts its notification again.
        assertTrue(PlayerHub.currentPlayer.isActivelyPlaying());
        shown(v -> text(v, R.id.status_bar_track_name).equals("b"));
    }
}
