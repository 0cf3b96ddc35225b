/*
 * Pairs a RecycleBin entry with the ProviderFileEntry it came from. It orders pairs by how many
 * "/"-separated segments their paths have, and only for sort modes 6 and 7 in either sign.
 */
package app.media;

import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.util.NumberUtils;

public final class SortKey implements Comparable {
    public final RecycleBin entry;
    public final ProviderFileEntry source;
    public int sortType = 0;
    public String path = null;
    public String cachedId = null;

    public SortKey(RecycleBin file, ProviderFileEntry source) {
        this.entry = file;
        this.source = source;
    }

    public boolean isUnknownTypeEntry() {
        return entry.isUnknownType();
    }

    public String getSortPath() {
        return entry.getPath();
    }

    /**
     * Uses the path field when set, otherwise the entry id. The first result is cached, so later
     * changes to path are not reflected.
     */
    public Object getSortId() {
        if (cachedId != null) {
            return cachedId;
        }
        String path = this.path;
        if (path == null) {
            path = entry.getId();
        }
        cachedId = path;
        return cachedId;
    }

    /**
     * Modes 6 and -6 count segments of the entry path. Modes 7 and -7 count segments of the path
     * field, which must be set on both keys. Any other mode returns 0. For example, "primary:a/b"
     * gives 2 and "primary:a/b/c" gives 3, and sortType is passed on to NumberUtils.compareValues.
     */
    @Override
    public int compareTo(Object obj) {
        SortKey sortKey = (SortKey) obj;
        int sortMode = sortType;
        Long pathLength;
        int otherLength;
        // Only sort modes 6 and 7 (either sign) compare by path depth.
        if (sortMode != 6 && sortMode != -6) {
            if (sortMode != 7 && sortMode != -7) {
                return 0;
            }
            pathLength = (long) path.split("/").length;
            otherLength = sortKey.path.split("/").length;
        } else {
            pathLength = (long) getSortPath().split("/").length;
            otherLength = sortKey.getSortPath().split("/").length;
        }
        return NumberUtils.compareValues(pathLength, (long) otherLength, sortType);
    }
}
