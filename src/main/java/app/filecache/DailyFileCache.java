/*
 * Caches RecycleBin entries per directory path, keyed by entry id, and drops the whole cache
 * whenever the hour of day differs from the previous lookup. store fills entries with cached
 * metadata before saving them, and getCached is the only place the hour is checked.
 */
package app.filecache;

import android.content.Context;

import app.media.DocRecord;
import app.media.info.MediaInfoProvider;
import app.recycle.RecycleBin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public final class DailyFileCache
{
    public final HashMap<String, HashMap<String, RecycleBin>> cache = new HashMap<>();
    public final int calendarField = Calendar.HOUR_OF_DAY;
    /**
     * Holds the hour of day seen by the last getCached call, not a year; it starts at 0.
     */
    public int year;

    public final HashMap<String, RecycleBin> getCached(String path)
    {
        boolean sameHour;
        // Only the hour is compared, so a lookup at 14:05 after one at 14:55 the previous day
        // keeps the cache, while 14:59 then 15:00 clears it.
        if (this.year == Calendar.getInstance().get(this.calendarField))
        {
            sameHour = true;
        } else
        {
            sameHour = false;
        }

        this.year = Calendar.getInstance().get(this.calendarField);
        HashMap cached = cache;
        if (!sameHour)
        {
            cached.clear();
        }

        cached = (HashMap)cached.get(path);
        // A path with nothing cached yields a fresh empty map that is not stored.
        return cached == null ? new HashMap() : cached;
    }

    public final void store(Context context, String path, ArrayList<RecycleBin> entries)
    {
        HashMap<String, RecycleBin> map = new HashMap<>();

        Iterator<RecycleBin> iterator = entries.iterator();
        while (iterator.hasNext())
        {
            RecycleBin entry = iterator.next();
            map.put(entry.getId(), entry);
            DocRecord record = MediaInfoProvider.getCachedInfo(context, entry, false);

            // Metadata is copied only when a record with a fileId exists and the entry has no
            // modification time yet; size and time are taken only for isAndroid entries.
            if (record.fileId != null && entry.lastModified == 0L)
            {
                if (entry.isAndroid())
                {
                    entry.size = record.size;
                    entry.lastModified = record.lastModified;
                }

                if (entry.mimeType == null)
                {
                    entry.mimeType = record.mimeType;
                }

                if (entry.creationTime == 0L)
                {
                    long creationDate = record.creationDate;
                    // 0 and -1 both mean "no creation date"
                    if ((creationDate == 0L ? -1L : creationDate) != -1L)
                    {
                        entry.creationTime = creationDate;
                    }
                }
            }
        }

        cache.put(path, map);
    }
}
