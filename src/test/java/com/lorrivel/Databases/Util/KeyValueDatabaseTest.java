/*
 * Checks the key/value database classes against Robolectric's application context. Settings are
 * written to AppSettingDatabase and read back through a new instance, which shows they were stored
 * as text in a single row; Prefs finds values whatever the case of their keys. Record stores
 * update rows by key and read them into ScanSource and TreeEntry, including a row that is missing.
 * A store opened again with a longer column list keeps its old value and accepts the new column.
 */
package com.lorrivel.Databases.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.ScanSource;
import app.media.TreeEntry;
import app.prefs.Prefs;
import app.recent.RecentDocStore;

/** The key/value stores: settings in the row with _id 1, rows of the record stores, new columns. */
@RunWith(RobolectricTestRunner.class)
public class KeyValueDatabaseTest {

    @Test
    public void settingsAreKeptAsTextInOneRow() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettingDatabase settings = new AppSettingDatabase(app);
        // showAd has never been set, so the given default, true, comes back.
        assertTrue(settings.getBoolean(DataColumn.AppSetting.showAd, true));
        settings.setBoolean(false, DataColumn.AppSetting.showAd);
        settings.putValue(1700000000000L, DataColumn.AppSetting.firstInstallTime);
        settings.putValue(null, DataColumn.AppSetting.notifyPurchased);

        // A fresh instance reads from storage, so the asserts below show what was really written.
        AppSettingDatabase again = new AppSettingDatabase(app);
        assertFalse(again.getBoolean(DataColumn.AppSetting.showAd, true));
        // The long comes back as its decimal text, "1700000000000".
        assertEquals("1700000000000", again.getValue(DataColumn.AppSetting.firstInstallTime));
        assertNull(again.getValue(DataColumn.AppSetting.notifyPurchased));
        // A query with no selection returns every row, and there is exactly one.
        assertEquals(1, again.query(null, null, null).size());

        // Prefs (the player's stores) lower-case their keys.
        Prefs prefs = new Prefs(app, "Database_Player_Audio");
        prefs.putValue(true, "_Shuffle");
        // The store name and the key differ in case from how they were written, yet the value is
        // found.
        assertTrue(new Prefs(app, "database_player_audio").getBoolean("_shuffle"));
    }

    @Test
    public void recordRowsAreUpdatedByTheirKeyAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        RecentDocStore recent = new RecentDocStore(app);
        recent.updateRecentEntry("primary:DCIM");
        recent.updateRecentEntry("primary:Music");
        // The repeated DCIM id updates its existing row, so two distinct ids leave two rows.
        recent.updateRecentEntry("primary:DCIM");
        assertEquals(2, recent.query(null, null, null).size());

        // A boolean put into a row comes back from the text column as "1", and reads as true.
        ContentValues album = new ContentValues();
        album.put("_name", "Camera");
        album.put("_doc_id_src", "primary:DCIM");
        album.put("_include_subdir", true);
        new AlbumEditableDatabase(app).upsert("_id", album);
        ScanSource read = new ScanSource(new AlbumEditableDatabase(app).getFirst("_name = ?", new String[]{"Camera"}));
        assertTrue(read.includeSubdir);
        assertEquals("primary:DCIM", read.docIdSrc);
        // No row matches; a TreeEntry built from that gives a null docId and an id of -1.
        TreeEntry none = new TreeEntry(new DocumentDatabase(app).getFirst("_doc_id = ?", new String[]{"nothing"}));
        assertNull(none.docId);
        assertEquals(-1, none.id);
    }

    @Test
    public void aStoreWithMoreColumnsKeepsItsRows() {
        Application app = RuntimeEnvironment.getApplication();
        // The first column list has four columns, ending with "_a".
        KeyValueDatabase v1 = new KeyValueDatabase(app, "database_test_grow", new String[]{"_id", "_db_added_date", "_db_updated_date", "_a"});
        v1.putValue("one", "_a");

        // The app's next version names one more column for the same store.
        KeyValueDatabase v2 = new KeyValueDatabase(app, "database_test_grow", new String[]{"_id", "_db_added_date", "_db_updated_date", "_a", "_b"});
        v2.putValue("two", "_b");
        // The value written under the shorter column list is still there after the store gains
        // "_b".
        assertEquals("one", v2.getValue("_a"));
        assertEquals("two", v2.getValue("_b"));
    }
}
