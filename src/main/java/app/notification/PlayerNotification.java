/*
 * Fills two RemoteViews, collapsed and expanded, for the status bar player with the current
 * track's name, artist, art, playlist position, times, progress and button states, then hands them
 * to NotificationUpdateTask to post. PlayerNotificationTask does the filling in doInBackground,
 * and onPostExecute starts the posting task from the UI thread. Artist, art and position are kept
 * in static fields keyed by the last track, so a run for the same track skips metadata extraction
 * and the playlist search. Shuffle and repeat states come from a private preferences file, and
 * each control button gets a PendingIntent aimed at AudioPlayerService.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import app.billing2.BillingActivity;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Core.MediaPlayer.Services.AudioPlayerService;
import com.lorrivel.R;

import favorites.FavoriteRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.media.ThumbnailRequest;

import app.player.AudioPlayer;

import app.recycle.RecycleBin;

import app.thumbnail.ThumbnailLoader;

import app.media2.IntentUtils;
import app.media2.MiscUtils;

/**
 * PlayerNotification - Status Bar Notification
 * <p>
 * Fills the status bar audio player notification with the player controls,
 * the current track's metadata and the playback progress, then posts it.
 */
public final class PlayerNotification {

    // Static Caches: Avoid redundant operations across notification updates.
    public static RecycleBin currentMediaItem;
    /**
     * Together with currentMediaItem these are written only when the track changes and read on
     * every run.
     */
    public static String currentArtist;
    public static Bitmap currentArt;

    /**
     * Declares no methods; NotificationContext implements it, and onPostExecute casts back to that
     * class.
     */
    public interface NotificationCallback {
    }

    // Task: Extract metadata and update notification views on background thread.
    @SuppressLint("StaticFieldLeak")
    public static final class PlayerNotificationTask extends AsyncTask<Void, Void, Void> {

        /**
         * Static so the 1-based position survives into later tasks for the same track, which skip
         * the search that sets it.
         */
        public static int position;
        public final List<RecycleBin> playlist;
        public final AudioPlayer player;
        public final Context context;
        public final RemoteViews collapsedViews;
        public final RemoteViews expandedViews;
        public final NotificationCallback contextHolder;

        /**
         * Each task starts from fresh RemoteViews, so every post carries the full set of texts,
         * images and intents.
         */
        public PlayerNotificationTask(MainActivity context, AudioPlayer player, ArrayList<RecycleBin> playlist, NotificationContext contextHolder) {
            this.context = context;
            this.player = player;
            this.playlist = playlist;
            this.contextHolder = contextHolder;
            this.collapsedViews = new RemoteViews(context.getPackageName(), R.layout.status_bar_player);
            this.expandedViews = new RemoteViews(context.getPackageName(), R.layout.status_bar_big_player);
        }

        // Helper: Set image resource for both notification views.
        public final void setImageResource(int id, int drawableId) {
            collapsedViews.setImageViewResource(id, drawableId);
            expandedViews.setImageViewResource(id, drawableId);
        }

        // Helper: Set pending intent for a button in both views.
        public final void setClickIntent(String action, int id) {
            Intent intent = new Intent(context, AudioPlayerService.class);
            // Each button's intent differs only in its action, which is enough for the system to
            // keep the PendingIntents apart.
            PendingIntent pendingIntent = IntentUtils.createPendingIntent(context, intent.setAction(action), true);
            collapsedViews.setOnClickPendingIntent(id, pendingIntent);
            expandedViews.setOnClickPendingIntent(id, pendingIntent);
        }

        // Helper: Set text for a view in both notification views.
        public final void setText(String text, int id) {
            // A null value, such as a missing artist, is shown as an empty string.
            collapsedViews.setTextViewText(id, text == null ? "" : text);
            expandedViews.setTextViewText(id, text == null ? "" : text);
        }

        // Background: Extract metadata and update notification views.
        @Override
        public final Void doInBackground(Void[] params) {
            // The player's current track drives everything below; when Objects.equals finds it
            // equal to currentMediaItem, two nulls also counting as equal, the cached artist, art
            // and position from an earlier run are reused.
            RecycleBin track = player.track;
            MediaPlayer mediaPlayer = player.mediaPlayer;
            String artist = null;

            // Fast path: If same track, use cached metadata.
            if (!Objects.equals(track, currentMediaItem)) {

                // Extract artist metadata.
                try {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        mmr.setDataSource(context, track.resolveUri(context));
                        artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    } finally {
                        mmr.release();
                    }
                } catch (Exception e) {
                    int level = BillingActivity.STATUS_OK;
                    // Any failure opening or reading the file leaves the artist null, which
                    // setText later shows as empty.
                    artist = null;
                }
                currentArtist = artist;

                // Extract album art.
                ThumbnailRequest request = new ThumbnailRequest(track);
                request.videoSize = 128;
                currentArt = new ThumbnailLoader(context, request).extractEmbeddedArt();
                // Recorded after the art is extracted, so the next run for this track takes the
                // fast path.
                currentMediaItem = track;

                // Calculate track position in playlist (0 when not found).
                int i = 0;
                for (; i < playlist.size(); i++) {
                    if (Objects.equals(playlist.get(i), track)) {
                        break;
                    }
                }
                // Worked example: with 5 tracks and the match at index 2, position is 3 and the
                // count reads 3 / 5; with no match, i ends at 5, becomes -1, and the count reads 0
                // / 5.
                if (i >= playlist.size()) {
                    i = -1;
                }
                position = i + 1;
            }

            // Setup notification button intents.
            setClickIntent("com.lorrivel.action.play", R.id.status_bar_play);
            setClickIntent("com.lorrivel.action.next", R.id.status_bar_next);
            setClickIntent("com.lorrivel.action.prev", R.id.status_bar_prev);
            setClickIntent("com.lorrivel.action.favorite", R.id.status_bar_favorite);
            setClickIntent("com.lorrivel.action.repeat", R.id.status_bar_l_repeat);
            setClickIntent("com.lorrivel.action.shuffle", R.id.status_bar_l_shuffle);
            setClickIntent("com.lorrivel.action.stopforeground", R.id.status_bar_collapse);

            // Update display text.
            String fileName = track.resolveName();
            // Strips only the last extension: song.mp3 gives song, a.b.mp3 gives a.b, and a name
            // without a dot is kept whole.
            int dotIndex = fileName.contains(".") ? fileName.lastIndexOf(".") : fileName.length();
            String displayName = fileName.substring(0, dotIndex);
            setText(displayName, R.id.status_bar_track_name);
            setText(currentArtist, R.id.status_bar_artist_name);
            // The playlist size is read fresh each run, though position may come from the cache.
            setText(position + " / " + playlist.size(), R.id.status_bar_qty);

            int duration = 0;

            try {
                // If the player cannot report a duration, the shown duration falls back to 0.
                duration = mediaPlayer.getDuration();
            } catch (Exception ignored2) {
            }

            setText(MiscUtils.formatDuration(duration), R.id.status_bar_duration);
            setText(MiscUtils.formatDuration(player.getPosition()), R.id.status_bar_time);

            // Load preferences.
            context.getSharedPreferences("database_player_audio_equalizer".toLowerCase(), Context.MODE_PRIVATE);
            context.getSharedPreferences("database_player_audio_equalizer_band_level".toLowerCase(), Context.MODE_PRIVATE);
            SharedPreferences sp2 = context.getSharedPreferences("database_player_audio".toLowerCase(), Context.MODE_PRIVATE);

            // Update UI elements: buttons and images.
            setImageResource(R.id.status_bar_favorite, FavoriteRepository.isFavorite(context, track.getPath()) ? android.R.drawable.btn_star_big_on : android.R.drawable.star_off);
            // Flags are stored as strings and parsed; a missing key defaults to false, and any
            // text other than true parses to false.
            boolean shuffle = Boolean.parseBoolean(sp2.getString("_shuffle_enabled".toLowerCase(), String.valueOf(false)));
            setImageResource(R.id.status_bar_shuffle, shuffle ? R.mipmap.shuffle : R.mipmap.shuffle_disabled);
            boolean repeat = Boolean.parseBoolean(sp2.getString("_repeat_enabled".toLowerCase(), String.valueOf(false)));
            setImageResource(R.id.status_bar_repeat, repeat ? R.mipmap.repeat : R.mipmap.repeat_disabled);
            boolean playing = player.isActivelyPlaying();
            setImageResource(R.id.status_bar_play, playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);

            // Display album art or default.
            collapsedViews.setImageViewBitmap(R.id.status_bar_album_art, null);
            expandedViews.setImageViewBitmap(R.id.status_bar_album_art, null);
            // Both bitmaps were cleared just above, so a run without art leaves no earlier cover
            // behind before the default resource is set.
            Bitmap art = currentArt;
            if (art != null) {
                collapsedViews.setImageViewBitmap(R.id.status_bar_album_art, art);
                expandedViews.setImageViewBitmap(R.id.status_bar_album_art, art);
            } else {
                setImageResource(R.id.status_bar_album_art, R.mipmap.audio_cover);
            }

            // Update progress bar.
            int maxValue = 0;
            try {
                // Duration is read again for the bar's maximum, falling back to 0 when it cannot
                // be read.
                maxValue = mediaPlayer.getDuration();
            } catch (Exception ignored) {
            }
            int progress = player.getPosition();
            // The bar is set determinate, with the current position measured against that maximum.
            collapsedViews.setProgressBar(R.id.status_bar__progress_bar, maxValue, progress, false);
            expandedViews.setProgressBar(R.id.status_bar__progress_bar, maxValue, progress, false);
            return null;
        }

        // UI Thread: Post notification to status bar.
        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread, where AsyncTask requires execute to be called; the cast holds
            // because the constructor only accepts a NotificationContext.
            new NotificationUpdateTask((NotificationContext) contextHolder, collapsedViews, expandedViews).execute();
        }
    }
}
