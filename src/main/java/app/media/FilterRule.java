/*
 * Holds one filter rule row: prefix, substring, suffix and file-type match text, plus a
 * description and a parent id. The ContentValues constructor defaults ids to -1 and strings to
 * null. The getters turn null into an empty string.
 */
package app.media;

import android.content.ContentValues;
import android.text.TextUtils;

import app.prefs.ContentValuesReader;

public final class FilterRule extends ContentValuesReader {
    public int id = 0;
    public String description;
    public String startsWith;
    public String endsWith;
    public int parentId;
    public String fileType;
    public String contains;

    public FilterRule() {

    }

    public FilterRule(ContentValues values) {
        this.id = getInt(values, "_id", -1);
        this.description = getString(values, "_description", null);
        this.startsWith = getString(values, "_starts_with", null);
        this.endsWith = getString(values, "_ends_with", null);
        this.contains = getString(values, "_contains", null);
        this.fileType = getString(values, "_file_type", null);
        this.parentId = getInt(values, "_parent_id", -1);
    }

    /**
     * True when all four match fields are null or empty. The description and parentId play no
     * part.
     */
    public boolean isEmpty() {
        boolean emptyStringA = TextUtils.isEmpty(startsWith);
        boolean emptyStringB = TextUtils.isEmpty(contains);
        boolean emptyStringC = TextUtils.isEmpty(endsWith);
        boolean emptyStringD = TextUtils.isEmpty(fileType);
        return emptyStringA && emptyStringB && emptyStringC && emptyStringD;
    }

    /**
     * A null field comes back as "". String.contains, startsWith and endsWith all accept "" and
     * return true for it. The three getters below follow the same rule.
     */
    public String getContains() {
        String contains;
        contains = this.contains;
        return contains == null ? "" : contains;
    }

    public String getEndsWith() {
        String endsWith;
        endsWith = this.endsWith;
        return endsWith == null ? "" : endsWith;
    }

    public String getFileType() {
        String fileType;
        fileType = this.fileType;
        return fileType == null ? "" : fileType;
    }

    public String getStartsWith() {
        String startsWith;
        startsWith = this.startsWith;
        return startsWith == null ? "" : startsWith;
    }
}
