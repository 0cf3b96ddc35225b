/*
 * Opens a chosen explorer item according to its type. Audio starts playback over the audio items
 * of the current listing. Images open the viewer over the listing's images and videos. Everything
 * else goes to FileActions.runItemAction. Both media paths pass their data through static fields
 * of PlayerHub and ViewerActivity, not through arguments or intent extras, so those fields are set
 * before playback starts or the viewer opens.
 */
package app.ui.action;

import android.content.Intent;

import app.dialog3.RequestConfigurer;
import app.explorer.FileExplorer;
import app.fileactions.FileActions;
import app.fileops.FileOperationCallbacks;
import app.media.FileEntry;
import app.player.PlayerHub;
import app.player.ServiceStartCallback;
import app.player.ServiceStopCallback;
import app.player.TrackQueue;
import app.recycle.RecycleBin;
import app.ui.dialog.MessageDialog;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Activities.Viewer.ViewerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PhotoOpenAction {
    public final MainActivity activity;
    public final FileOperationCallbacks albumSource;
    public final RecycleBin item;

    public PhotoOpenAction(
            MainActivity mainActivity,
            FileOperationCallbacks settings,
            RecycleBin filesystemItem
    ) {
        this.activity = mainActivity;
        this.albumSource = settings;
        this.item = filesystemItem;
    }

    public final void open() {
        if (this.item.isAudio()) {
            playAudio();
        } else if (this.item.isImage()) {
            playImage();
        } else {
            MainActivity activity = this.activity;
            FileActions.runItemAction(activity, this.albumSource, this.item, false);
        }
    }

    private void playAudio() {
        // albumSource is cast to FileExplorer to read the items its list currently shows.
        List<RecycleBin> allItems = ((FileExplorer) this.albumSource).currentAdapterItems();

        try {
            PlayerHub.activity = this.activity;
            PlayerHub.settings = this.albumSource;
            // trackList is the hub's own list, cleared and refilled in place, so every holder of
            // that list sees the new tracks.
            ArrayList audioItems = PlayerHub.trackList;
            audioItems.clear();

            Iterator<RecycleBin> iterator = allItems.iterator();

            while (iterator.hasNext()) {
                FileEntry entry = iterator.next();
                if (entry.isAudio()) {
                    audioItems.add(entry);
                }
            }

            TrackQueue queue = new TrackQueue(this.activity, audioItems);
            queue.setCurrentTrack(this.item);
            PlayerHub.queue = queue;
            // The service starts only after the queue and hub fields are set. Any exception inside
            // this try is shown as a toast with its message.
            PlayerHub.service.startPlayback(this.activity, new ServiceStartCallback(), new ServiceStopCallback());
            this.item.openOrDownload(this.activity, this.albumSource, new RequestConfigurer(this.item), true);
        } catch (Exception ex) {
            MessageDialog.showToast(this.activity, ex.getMessage(), false);
        }
    }

    private void playImage() {
        ViewerActivity startup = new ViewerActivity();

        List<RecycleBin> allItems = ((FileExplorer) this.albumSource).currentAdapterItems();

        ViewerActivity.mediaPlayerState = this.albumSource;
        ViewerActivity.currentItem = this.item;

        ArrayList mediaItems = new ArrayList<>();
        // Videos are kept alongside images so the viewer can page through both; the tapped item
        // reaches the viewer separately as currentItem.
        for (FileEntry entry : allItems) {
            if (entry.isImage() || entry.isVideo()) mediaItems.add(entry);
        }

        ViewerActivity.mediaList = mediaItems;
        Intent viewer = new Intent(this.activity, ViewerActivity.class);
        // CLEAR_TOP brings an existing viewer in the task forward and finishes the activities
        // above it.
        viewer.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(viewer);
    }
}
