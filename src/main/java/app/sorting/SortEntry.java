package app.sorting;

import app.util.NumberUtils;

/**
 * One row of the per-folder sort store: the folder's document id and its stored sort mode text.
 * Rows order by document id; the mode's sign sets the direction (see app.util.NumberUtils), so
 * with mode 1 a parent such as "primary:DCIM" comes before "primary:DCIM/Camera".
 */
public final class SortEntry implements Comparable<SortEntry> {
    public final int mode;
    public final String documentId;
    public final String sortValue;

    public SortEntry(int mode, String documentId, String sortValue) {
        this.mode = mode;
        this.documentId = documentId;
        this.sortValue = sortValue;
    }

    @Override
    public int compareTo(SortEntry other) {
        int result = NumberUtils.compareText(documentId, other.documentId);
        return mode < 0 ? -result : result;
    }
}
