package app.fileinfo;

import app.media.group.FileGroup;
import app.media.ui.MediaDetailAdapter;

import java.util.ArrayList;

public final class UpdateInfoTask implements Runnable {

    public final FileInfoLoader.LoadInfoTask task;
    /** The rows as they stood when the task was made, on the loading thread. */
    public final ArrayList<FileGroup> rows;

    /**
     * Runs on the UI thread. The adapter receives a copy of the task's rows, so rows the loading
     * thread adds later show only with the next update.
     */
    @Override
    public void run() {
        MediaDetailAdapter a = task.loader.adapter;
        a.items = rows;
        a.notifyDataSetChanged();
    }

    public UpdateInfoTask(FileInfoLoader.LoadInfoTask a1) {
        this.task = a1;
        this.rows = new ArrayList<>(a1.rows);
    }
}
