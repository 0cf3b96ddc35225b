/*
 * Mostly no-op callbacks plus small helpers. apply reports whether a cursor has another row, and
 * extract returns the app's target SDK level as text, or an empty string without ApplicationInfo.
 * populateFields writes one field through a FieldWriter.
 */
package app.fileactions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.List;

import app.eventstore.EventStore;
import app.fileops.ActionIcons;
import app.fileops.ActionSelectionListener;
import app.fileops.FileOperationCallbacks;
import app.writer.FieldWriter;

public final class DefaultCallbacks implements ActionSelectionListener, FileOperationCallbacks.CompletionCallback, EventStore.Function, LibraryVersionComponent.VersionExtractor<Context> {
    /**
     * Calls begin, put and write in that order, so the key and value are set before str3 is
     * written.
     */
    public static void populateFields(FieldWriter writer, String str, String str2, String str3) {
        writer.begin();
        writer.put(str, str2);
        writer.write(str3);
    }

    @Override
    public void onDone() {
    }

    @Override
    public Object apply(Object source) {
        // Advances the cursor by one row and returns the Boolean from moveToNext, which is false
        // once the rows run out.
        return ((Cursor) source).moveToNext();
    }

    public List getComponentList(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    @Override
    public void onActionSelected(ActionIcons actionIcons) {
    }

    @Override
    public String extract(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String str = applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
        return str;
    }
}
