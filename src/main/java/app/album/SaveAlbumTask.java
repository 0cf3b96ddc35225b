/*
 * Saves an album and its children off the main thread. doInBackground deletes the row stored under
 * the current name, inserts the album under albumName and rereads it. It then writes the shared
 * exception, schedule and filter lists into their child stores under the album's new id.
 * onPostExecute closes the dialog and has the explorer clear its selection and reload.
 */
package app.album;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import app.db.media.AlbumChildStore;
import app.db.media.AlbumStore;
import app.db.media.ItemChildStore;
import app.db.media.MediaChildStore;
import app.explorer.FileExplorer;
import app.media.FilterRule;
import app.media.Schedule;
import app.media.SessionRecord;

import com.lorrivel.Databases.Util.KeyValueDatabase;

import java.util.ArrayList;

public final class SaveAlbumTask extends AsyncTask<Void,Void,Void> {

    public final AlbumDialog dialog;
    public final String albumName;

    public SaveAlbumTask(AlbumDialog layoutDialog, String newName) {
        dialog =layoutDialog;
        albumName=newName;
    }

    @Override
    public final Void doInBackground(Void... params){
        //Delete
        Context mContext = dialog.context;
        // Deleting by the old name first means a rename does not leave a row under the previous
        // name.
        new AlbumStore(mContext).deleteByName(dialog.album.getName());
        //Insert
        AlbumStore store = new AlbumStore(mContext);
        dialog.album.name = albumName;
        store.insertAlbum(dialog.album);
        AlbumStore insertStore = new AlbumStore(mContext);
        // Reread by name so dialog.album carries the id of the stored row. Every child below takes
        // that id both as its parent id and as its store's key.
        dialog.album = insertStore.findByName(dialog.album.getName());

        //Add children
        for (SessionRecord exception : (ArrayList<SessionRecord>) dialog.exceptions) {
            exception.parentId = dialog.album.id;
            KeyValueDatabase store1 = new AlbumChildStore(mContext, dialog.album.id);
            // An exception with a zero start or end time is skipped. The others are upserted keyed
            // on "_id".
            if (exception.startTime == 0 || exception.endTime == 0) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("_id", exception.id);
            values.put("_description", exception.description);
            values.put("_start_time", exception.startTime);
            values.put("_end_time",exception.endTime);
            // The record's elapsedTime goes into the "_date" column.
            values.put("_date", exception.elapsedTime);
            values.put("_parent_id",exception.parentId);
            store1.upsert("_id", values);
        }
        for (Schedule schedule : (ArrayList<Schedule>) dialog.schedules) {
            schedule.parentId = dialog.album.id;
            KeyValueDatabase store1 = new ItemChildStore(mContext, dialog.album.id);
            // The second test is contained in the first, so a schedule is skipped exactly when
            // isTimeUnset() is true, whatever isUnscheduled() returns.
            if (schedule.isTimeUnset() || (schedule.isTimeUnset() && schedule.isUnscheduled())) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("_id", schedule.id);
            values.put("_description", schedule.description);
            values.put("_start_time", schedule.startTime);
            values.put("_end_time", schedule.endTime);
            values.put("_start_date", schedule.startDate);
            values.put("_end_date", schedule.endDate);
            // The seven weekday fields are joined with colons, Monday first. For example, values a
            // through g give "a:b:c:d:e:f:g".
            String dated = schedule.monday + ":" + schedule.tuesday + ":" + schedule.wednesday + ":" + schedule.thursday + ":" + schedule.friday + ":" + schedule.saturday + ":" + schedule.sunday;
            values.put("_week_days",dated);
            values.put("_parent_id",schedule.parentId);
            store1.upsert("_id", values);
        }
        for (FilterRule filter : (ArrayList<FilterRule>) dialog.filters) {
            filter.parentId = dialog.album.id;
            KeyValueDatabase store1 = new MediaChildStore(mContext, dialog.album.id);
            if (filter.isEmpty()) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("_id", filter.id);
            values.put("_description", filter.description);
            values.put("_starts_with", filter.startsWith);
            values.put("_ends_with",filter.endsWith);
            values.put("_contains",filter.contains);
            values.put("_file_type",filter.fileType);
            values.put("_parent_id",filter.parentId);
            store1.upsert("_id", values);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread after the writes. callbacks must be a FileExplorer or the casts
        // throw ClassCastException.
        dialog.dismissDialog();
        ((FileExplorer) dialog.callbacks).clearSelection();
        ((FileExplorer) dialog.callbacks).reload();
    }
}
