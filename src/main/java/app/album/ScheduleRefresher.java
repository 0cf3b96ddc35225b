/*
 * Scrolls the elements list smoothly to its last row, for example position 4 when the adapter
 * holds 5 rows; dialog.adapter must already be set.
 */
package app.album;

public final class ScheduleRefresher implements Runnable {

    public final AlbumElementsDialog dialog;

    public ScheduleRefresher(AlbumElementsDialog elementsDialog) {
        dialog=elementsDialog;
    }
    @Override
    public final void run() {
        dialog.recyclerView.smoothScrollToPosition(dialog.adapter.getItemCount() - 1);
    }
}
