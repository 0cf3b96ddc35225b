/*
 * Holds one media row as ContentValues and turns it into a RecycleBin from its file path,
 * modification time, MIME type and size.
 */
package app.media;

import android.content.ContentValues;
import android.text.TextUtils;

import util.checks.Preconditions;
import app.recycle.RecycleBin;

public final class MediaRecord {
    
    public ContentValues values = new ContentValues();
    
    public MediaRecord() {
        super();
    }
    
    /**
     * Keeps the given object itself, so later changes to it show up in toMediaItem.
     */
    public MediaRecord(ContentValues cv) {
        Preconditions.checkNotNull(cv, "cv");
        this.values = cv;
    }
    
    /**
     * Path and MIME type stay null when their keys are absent, while time and size go through
     * getLong and become 0.
     */
    public final RecycleBin toMediaItem() {
        
        ContentValues cv = values;
        
        String path = cv.getAsString("_data");
        
        long time = getLong("date_modified");
        
        String type = cv.getAsString("mime_type");
        
        long size = getLong("_size");
        
        return new RecycleBin(time, size, path, type);
    }
    
    // Missing or empty values read as 0.
    public final long getLong(String key) {
        
        String text = values.getAsString(key);
        if (TextUtils.isEmpty(text)) {
            text = String.valueOf(0L);
        }
        // A stored Long 2048 reads back as "2048" and parses to 2048; text that is not a whole
        // number makes parseLong throw NumberFormatException.
        return Long.parseLong(text);
    }
}
