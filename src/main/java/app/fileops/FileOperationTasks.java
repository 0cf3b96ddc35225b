/*
 * Contract for a backend that runs file operations. It has lifecycle calls to prepare, cancel,
 * release and poll the running or done state. It also has entry calls that list, open, find,
 * refresh, rename, move, copy and import entries. attach connects an implementation to the main
 * activity and a cloud callback, and paths go in as FilePath while results come back as FileEntry.
 */
package app.fileops;

import com.lorrivel.Activities.Main.MainActivity;

import app.drawer.DialogCallbackAdapter;
import com.dropbox.core.DbxException;
import app.files.FilePath;
import app.files2.CloudFileAccess;
import app.media.FileEntry;
import app.recycle.RecycleBin;

import lorrivel.picker.PickerEventAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * File operations against one storage backend. Calls that only read or change entries throw
 * IOException or DbxException. Calls that take a RecycleBin may throw any Exception.
 */
public interface FileOperationTasks {

    boolean isRunning();

    void prepare();

    void cancel();

    void release();

    java.io.File resolveFile(RecycleBin recycleBin, java.io.File file) throws java.io.IOException, DbxException;

    /**
     * Takes a DialogCallbackAdapter alongside the recycle bin, so creating an entry can involve
     * the dialog callbacks.
     */
    app.media.FileEntry createEntry(RecycleBin recycleBin, app.files.FilePath filePath, DialogCallbackAdapter dialogCallbackAdapter) throws Exception;

    void attach(com.lorrivel.Activities.Main.MainActivity mainActivity, CloudFileAccess.CloudCallback cloudCallback);

    app.media.FileEntry findChild(app.files.FilePath filePath, String name) throws java.io.IOException, DbxException;

    app.media.FileEntry refresh(app.media.FileEntry entry) throws java.io.IOException, DbxException;

    app.media.FileEntry rename(app.media.FileEntry file, String newName) throws java.io.IOException, DbxException;

    app.media.FileEntry moveTo(RecycleBin recycleBin, app.files.FilePath filePath) throws Exception;

    app.media.FileEntry open(app.files.FilePath filePath) throws java.io.IOException, DbxException;

    boolean isDone();

    app.media.FileEntry copyTo(RecycleBin recycleBin, app.files.FilePath filePath) throws Exception;

    /**
     * A raw ArrayList: the element type is not fixed here, so callers must cast each element
     * themselves.
     */
    java.util.ArrayList list(app.files.FilePath filePath) throws java.io.IOException, DbxException;

    app.media.FileEntry importFile(RecycleBin recycleBin, String sourcePath, lorrivel.picker.PickerEventAdapter pickerEventAdapter) throws Exception;

}
