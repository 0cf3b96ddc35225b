/*
 * Keeps one process-wide bitmap map by key; an existing entry for a key is never replaced.
 */
package app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;

import app.grid.ColumnSettingsImpl;

import java.util.HashMap;

public class ThumbnailCache {

    public static int cacheFactor;
    public static final HashMap<String, Bitmap> memoryCache = new HashMap<>();

    public static void cacheBitmap(Context context, String str, Bitmap bitmap) {
        HashMap hashMap = memoryCache;
        if (((Bitmap) hashMap.get(str)) != null) {
            return;
        }
        if (ThumbnailCache.cacheFactor == 0) {
            ThumbnailCache.cacheFactor = new ColumnSettingsImpl(context).getColumnCount();
        }
        // Past 30 × columns² entries the map is emptied wholesale, so 3 columns clear it above 270
        // entries. A column count of 0 leaves cacheFactor unset, so it is read again on each call.
        if (hashMap.size() > ThumbnailCache.cacheFactor * ThumbnailCache.cacheFactor * 30) {
            hashMap.clear();
        }
        hashMap.put(str, bitmap);
    }
}
