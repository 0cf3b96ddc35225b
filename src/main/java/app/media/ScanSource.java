/*
 * Holds one scan source row: a source document id, a display name and whether subfolders are
 * included. It orders sources by name, with two name patterns moved to the front.
 */
package app.media;

import android.content.ContentValues;

import app.prefs.ContentValuesReader;

public final class ScanSource extends ContentValuesReader implements Comparable {
    public String docIdSrc;
    public boolean includeSubdir;
    public String name;
    public int id;

    public ScanSource(ContentValues values) {
        this.id = getInt(values, "_id", -1);
        this.docIdSrc = getString(values, "_doc_id_src", null);
        this.name = getString(values, "_name", null);
        this.includeSubdir = getBoolean(values, "_include_subdir", false);
    }

    /**
     * A source built from a name alone includes subfolders, and its id stays 0.
     */
    public ScanSource(String name) {
        this.name = name;
        this.includeSubdir = true;
    }

    /**
     * A name containing "hatsApp" becomes "1", and one containing "Business" becomes "2". The
     * "Business" check runs second, so a name with both becomes "2". Digits sort before letters in
     * String.compareTo, so a name containing "hatsApp" versus "Camera" compares "1" with "Camera"
     * and sorts first.
     */
    @Override
    public final int compareTo(Object obj) {
        String name;
        ScanSource scanSource = (ScanSource) obj;
        name = getName();
        if (name.contains("hatsApp")) {
            name = "1";
        }
        if (name.contains("Business")) {
            name = "2";
        }
        String comparisonName = scanSource.getName();
        if (comparisonName.contains("hatsApp")) {
            comparisonName = "1";
        }
        if (comparisonName.contains("Business")) {
            comparisonName = "2";
        }
        return name.compareTo(comparisonName);
    }

    /**
     * A null name becomes "", so compareTo never sees null.
     */
    public final String getName() {
        String fileStr;
        fileStr = this.name;
        return fileStr == null ? "" : fileStr;
    }
}
