/*
 * Wires the audio player panel of the main layout to the shared player held by PlayerHub. The
 * constructor shows the panel only while a player is actively playing, fills it from the current
 * player, attaches click and seek listeners, and then installs callbacks. Those callbacks go into
 * static fields on PlayerHub and AudioPlayer, so each new instance replaces the previous
 * instance's hooks. update redraws the seek range, the play and favorite icons, the duration, the
 * track name and the queue position. It can also refresh the track's row in the explorer list.
 */
package app.dialog3;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.main.MainController;
import app.player.AudioPlayer;
import app.player.EmptyCallbacks;
import app.player.PlayerHub;
import app.player.UiIntDispatcher;
import app.player.PositionListener;
import app.player.PlaybackCallbacks;
import app.player.PlaybackListener;
import app.player.UiPlayerDispatcher;
import app.recycle.RecycleBin;
import app.media2.StringUtils;
import app.thumbnail.ThumbnailLoader2;
import app.media2.MiscUtils;
import app.media2.ViewUtils;

import com.lorrivel.Core.MediaPlayer.Services.AudioPlayerService;
import com.lorrivel.R;

import java.util.ArrayList;

public final class PlayerControls
{
    public final MainController layout;
    public final Context context;
    public final FileOperationCallbacks controller;

    public PlayerControls(Context context, MainController layout, FileExplorer controller)
    {
        this.layout = layout;
        this.context = context;
        this.controller = controller;
        AudioPlayer player = PlayerHub.currentPlayer;
        ViewUtils.setVisible(player != null && player.isActivelyPlaying(), findView(R.id.l_audio_player));
        // update returns at once when no player exists, so the panel keeps its layout defaults.
        update(PlayerHub.currentPlayer, false);
        SeekBar seekBar = (SeekBar) findView(R.id.seek_bar);
        findView(R.id.img_prev).setOnClickListener(new PrevClickListener());
        findView(R.id.img_play).setOnClickListener(new PlayToggleClickListener());
        findView(R.id.img_next).setOnClickListener(new NextClickListener());
        findView(R.id.img_eq).setOnClickListener(new ViewerActionClickListener(0, this));
        findView(R.id.img_player_favorite).setOnClickListener(new FavoriteClickListener(this));
        findView(R.id.l_find_music).setOnClickListener(new ListActionClickListener(0, this));
        seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
        registerListeners();
    }

    /**
     * A true syncList also refreshes the track's row in the explorer list; the constructor passes
     * false, and the playback callbacks pass true.
     */
    public final void update(AudioPlayer player, boolean syncList)
    {
        FileOperationCallbacks controller = this.controller;
        // A null player leaves every view unchanged.
        if(player == null) {
            return;
        }
        MediaPlayer mediaPlayer = player.mediaPlayer;
        ProgressBar seekBar = (SeekBar) findView(R.id.seek_bar);
        // Stays 0 when getDuration throws, so the seek bar still gets a usable maximum.
        int max = 0;
        try {
            max = mediaPlayer.getDuration();
        } catch(Exception e) {}
        seekBar.setMax(max);
        RecycleBin track = player.track;
        if(syncList)
        {
            int index = -1;
            try {
                index = ((FileExplorer) controller).currentAdapter().indexOf(track);
            } catch(Exception e) {}
            // A negative index means the track is not in the current list or the lookup threw, and
            // then no row is refreshed.
            if(index >= 0)
            {
                FileExplorer explorer = (FileExplorer) controller;
                explorer.updateItem(explorer.currentItems().get(index));
            }
        }
        // Shows the pause icon while playing and the play icon otherwise.
        ThumbnailLoader2.setIconResource(player.isActivelyPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                (ImageView) findView(R.id.img_play));
        ThumbnailLoader2.setIconResource(player.getFavoriteIcon(), (ImageView) findView(R.id.img_player_favorite));
        TextView durationText = (TextView) findView(R.id.text_duration_main);
        int duration = 0;
        try {
            duration = mediaPlayer.getDuration();
        } catch(Exception e) {}
        durationText.setText(MiscUtils.formatDuration(duration));
        TextView nameText = (TextView) findView(R.id.music_name);
        String name = track.resolveName();
        // Show the track name without its file extension
        nameText.setText(StringUtils.capitalizeWords(name.substring(0, name.contains(".") ? name.lastIndexOf(".") : name.length())));
        TextView countText = (TextView) findView(R.id.text_player_qty);
        ArrayList playlist = PlayerHub.trackList;
        // For example, the third of ten tracks shows "3 / 10", and a track missing from the list
        // gives indexOf -1 and shows "0 / 10". This reads PlayerHub.currentPlayer, not the player
        // argument.
        countText.setText(playlist.indexOf(PlayerHub.currentPlayer.track) + 1 + " / " + playlist.size());
    }

    public final void registerListeners()
    {
        // Moves the seek bar and the elapsed-time text to each reported position.
        PositionListener progressListener = new PositionListener() {
            @Override
            public final void onPositionChanged(int position) {
                PlayerControls controls = PlayerControls.this;
                ((SeekBar) controls.findView(R.id.seek_bar)).setProgress(position);
                ((TextView) controls.findView(R.id.text_time_main)).setText(MiscUtils.formatDuration(position));
            }
        };
        // A playback change redraws the panel with list sync and reveals it once playback is
        // active; this listener never hides the panel.
        PlaybackListener trackListener = new PlaybackListener() {
            @Override
            public final void onPlaybackStateChanged(AudioPlayer player) {
                PlayerControls controls = PlayerControls.this;
                controls.update(player, true);
                if(player.isActivelyPlaying()) {
                    ViewUtils.setVisible(true, controls.findView(R.id.l_audio_player));
                }
            }

            @Override
            public final void call() {}
        };
        // Redraws from whichever player is current when call runs.
        PlaybackCallbacks stateListener = new PlaybackCallbacks() {
            @Override
            public final void call() {
                AudioPlayer player = PlayerHub.currentPlayer;
                PlayerControls.this.update(player, true);
            }

            @Override
            public final void onTrackChanged() {}
        };
        EmptyStartListener startListener = new EmptyStartListener();
        // Hides the player panel when the audio service stops.
        AudioPlayerService.ServiceStopListener stopListener = new AudioPlayerService.ServiceStopListener() {
            @Override
            public final void onStop(AudioPlayerService service) {
                ViewUtils.setVisible(false, PlayerControls.this.findView(R.id.l_audio_player));
            }
        };
        // These fields are static, so these assignments replace the hooks of any earlier
        // PlayerControls, and only the latest instance receives callbacks.
        PlayerHub.positionListener = progressListener;
        PlayerHub.playbackListener = trackListener;
        PlayerHub.notifier = stateListener;
        PlayerHub.startCallback = startListener;
        PlayerHub.stopCallback = stopListener;
        // AudioPlayer's static hooks get new dispatcher objects on each registration.
        UiIntDispatcher completionHook = new UiIntDispatcher();
        UiPlayerDispatcher preparedHook = new UiPlayerDispatcher();
        EmptyCallbacks errorHook = new EmptyCallbacks();
        AudioPlayer.positionListener = completionHook;
        AudioPlayer.playerListener = preparedHook;
        AudioPlayer.emptyListener = errorHook;
    }

    /**
     * A generic lookup that delegates to the layout, so callers get the view type from the
     * assignment target.
     */
    public final <T extends View> T findView(int id)
    {
        return layout.findView(id);
    }
}
