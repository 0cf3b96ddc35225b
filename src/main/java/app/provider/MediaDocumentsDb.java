package app.provider;

import android.content.ContentValues;
import android.content.Context;

import app.explorer.DbOpenErrorMapper;

import com.lorrivel.Databases.Util.FavoriteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MediaDocumentsDb extends FavoriteDatabase {

    /**
     * This map is static, so every instance shares it.
     */
    public static HashMap<String, String> documentPaths;

    // Removes the document together with every document stored below it
    public final void deleteDocument(final String docId) {
        // Only the exact id is removed from the map. Ids of child documents stay in it, even
        // though the row delete below removes them.
        // The map stays null until FavoriteRepository has loaded it.
        if (documentPaths != null) documentPaths.remove(docId);
        // For docId "a/b", this deletes "a/b" and "a/b/c" but keeps "a/bc".
        delete("_doc_id LIKE ? ESCAPE '\\' OR _doc_id = ?", new String[]{DbOpenErrorMapper.concat(escapeLike(docId), "/%"), docId});
    }

    public static String escapeLike(final String value) {
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    public final List<String> getAllDocumentIds() {
        List<String> docIds = new ArrayList<>();
        // With no selection, the query returns every row.
        for (ContentValues contentValues : (ArrayList<ContentValues>) query(null, null, null)) {
            docIds.add(contentValues.getAsString("_doc_id"));
        }
        return docIds;
    }

    public MediaDocumentsDb(Context context) {
        super(context);
    }

}
