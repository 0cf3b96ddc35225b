package app.player;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import app.explorer.FileExplorer;
import app.explorer2.ItemAdapter;
import app.media2.MiscUtils;
import app.media2.ScreenStateReceiver;
import app.notification.PlayerNotification;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Core.MediaPlayer.Services.AudioPlayerService;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as the launcher does, puts small audio files in a shared-storage folder, opens it
 * in the explorer and delivers the intents the app starts the player service with (t-player's tests).
 */
final class PlayerHarness {

    private static int folders;
    final MainActivity activity;
    ServiceController<AudioPlayerService> service;
    private int startId;

    /** The launcher's start, the terms' OK, then the folder "Music" with the given tracks open. */
    PlayerHarness(int durationMs, String... tracks) throws IOException {
        // A fresh process: the app's statics outlive a test within one Robolectric sandbox.
        PlayerHub.currentPlayer = null;
        PlayerHub.queue = null;
        AudioPlayerService.notificationBuilder = null;
        ScreenStateReceiver.screenOn = true;
        PlayerNotification.currentMediaItem = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app keeps the shared storage folder it found first (a static of its provider), so each
        // test puts its tracks in a folder of its own there.
        String folder = "Music" + (++folders);
        File music = new File(Provider.externalStorageDir, folder);
        music.mkdirs();
        for (String name : tracks) {
            wav(new File(music, name));
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle(2000);
        activity.findViewById(R.id.bt_terms_ok).performClick();
        idle(6000);
        waitLoad();
        activity.mediaManager.openFolder(new ProviderFileEntry(activity, "primary:" + folder));
        waitLoad();
        // The player sets its source from the item's document URI; Robolectric's player is told
        // each track's length.
        for (RecycleBin item : activity.mediaManager.currentAdapterItems()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, item.resolveUri(activity)),
                    new ShadowMediaPlayer.MediaInfo(durationMs, 50));
        }
    }

    /** Ends the test's playback threads (the position timer is a real thread). */
    void close() {
        AudioPlayer player = PlayerHub.currentPlayer;
        if (player != null) {
            player.positionTimer.cancel();
            player.mediaPlayer.release();
        }
    }

    /** A tiny PCM WAV file: 44-byte header and 80 silent samples. */
    static void wav(File file) throws IOException {
        byte[] data = new byte[44 + 160];
        byte[] head = "RIFF....WAVEfmt ".getBytes("US-ASCII");
        System.arraycopy(head, 0, data, 0, head.length);
        int[] fmt = {16, 0, 0, 0, 1, 0, 1, 0, 0x40, 0x1f, 0, 0, 0x80, 0x3e, 0, 0, 2, 0, 16, 0};
        for (int i = 0; i < fmt.length; i++) data[16 + i] = (byte) fmt[i];
        System.arraycopy("data".getBytes("US-ASCII"), 0, data, 36, 4);
        data[40] = (byte) 160;
        data[4] = (byte) (data.length - 8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /** The explorer's item of the named file. */
    RecycleBin item(String name) {
        for (RecycleBin item : activity.mediaManager.currentAdapterItems()) {
            if (name.equals(item.resolveName())) return item;
        }
        throw new AssertionError("no item " + name);
    }

    /** Taps the explorer row of the named file, as a user opens it. */
    void tap(String name) {
        FileExplorer explorer = activity.mediaManager;
        RecyclerView grid = explorer.currentRecyclerView();
        ItemAdapter adapter = (ItemAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (name.equals(adapter.getItems().get(i).resolveName())) {
                grid.scrollToPosition(i);
                idle(50);
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Runs the service intents the app has started since the last call, as the system does. */
    void deliverServiceIntents() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(AudioPlayerService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Opens a track and lets it prepare and start, with the service started as the app asks. */
    AudioPlayer play(String name) {
        tap(name);
        deliverServiceIntents();
        idle(1000);
        return PlayerHub.currentPlayer;
    }

    /** Sends the service an action as the notification's PendingIntents do, and runs it. */
    void action(String action) {
        activity.startService(new Intent(activity, AudioPlayerService.class).setAction(action));
        deliverServiceIntents();
        idle(100);
    }

    /** Taps one of the app's views by id and lets the player settle. */
    void click(int id, long settleMs) {
        activity.findViewById(id).performClick();
        idle(settleMs);
    }

    /** The name of the track the player holds now. */
    static String playing() {
        return PlayerHub.currentPlayer.track.resolveName();
    }

    void waitLoad() {
        FileExplorer explorer = activity.mediaManager;
        for (int i = 0; i < 1000 && !MiscUtils.isTaskDone(explorer.loadTask); i++) {
            sleep(10);
            ShadowLooper.idleMainLooper();
        }
        idle(200);
    }

    /** Advances the main looper's clock in 10 ms frames. */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
