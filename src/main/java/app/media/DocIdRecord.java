/*
 * Holds the _doc_id string read from a ContentValues row through ContentValuesReader, with null as
 * the default.
 */
package app.media;

import android.content.ContentValues;

import app.prefs.ContentValuesReader;

public final class DocIdRecord extends ContentValuesReader {
    public final String docId;

    public DocIdRecord(ContentValues values) {
        getInt(values, "_id", -1);
        this.docId = getString(values, "_doc_id", null);
    }

    public DocIdRecord() {
        throw new NullPointerException();
    }
}
