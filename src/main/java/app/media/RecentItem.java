/*
 * Reads one recent-entry row from ContentValues, keeping its document id and added date, and
 * orders entries by that date through NumberUtils.compareValues.
 */
package app.media;

import android.content.ContentValues;

import app.prefs.ContentValuesReader;
import app.util.NumberUtils;

public final class RecentItem extends ContentValuesReader
        implements Comparable {
    
    public final long addedDate;
    public final String docId;
    
    public RecentItem(ContentValues cv) {
        super();
        
        getInt(cv, "_id", -1);
        
        docId = getString(cv, "_doc_id", null);
        
        addedDate = getLong(cv, "_added_date");
        
        getLong(cv, "_date_of_use");
    }
    
    @Override
    public final int compareTo(Object obj) {
        
        // The raw Comparable accepts any object, but anything other than a RecentItem throws
        // ClassCastException here.
        RecentItem ri = (RecentItem) obj;
        
        int n = NumberUtils.compareValues(addedDate, ri.addedDate, 2);
        
        return n;
    }
}
