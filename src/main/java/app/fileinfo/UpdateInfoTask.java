package app.fileinfo;

import app.media.ui.MediaDetailAdapter;

public final class UpdateInfoTask implements Runnable {

    public final FileInfoLoader.LoadInfoTask task;

    /**
     * Runs on the UI thread. The adapter receives the task's own row list, not a copy, so rows
     * added later show on the next notify.
     */
    @Override
    public void run() {
        MediaDetailAdapter a = task.loader.adapter;
        a.items = task.rows;
        a.notifyDataSetChanged();
    }

    public UpdateInfoTask(FileInfoLoader.LoadInfoTask a1) {
        this.task = a1;
    }
}
