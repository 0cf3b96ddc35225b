/*
 * Opens the document store; the column class carries the doc id, tree flag and parent id keys
 * inherited from DataColumn.Document, plus the Core keys.
 */
package com.lorrivel.Databases.Util;

import android.content.Context;

import app.prefs.ReflectedFieldStore;

public class DocumentDatabase extends ReflectedFieldStore {

    public DocumentDatabase(Context context) {
        // Store "database_document" over the DataColumn.Document columns.
        super(context, "database_document", DocumentColumns.class);
    }

    public static final class DocumentColumns extends DataColumn.Document {
    }
}
