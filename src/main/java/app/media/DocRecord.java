/*
 * Maps one document row between ContentValues and public fields. The ContentValues constructor
 * reads ten columns, with -1 as the default for _id and null for strings. toContentValues writes
 * the same ten keys back. copyFrom overwrites the fields that come from a FileEntry.
 */
package app.media;

import android.content.ContentValues;

import app.prefs.ContentValuesReader;

public final class DocRecord extends ContentValuesReader {
    public long creationDate;
    public String mimeType;
    public long size;
    public String docId;
    public String md5;
    public String fileId;
    public int id = 0;
    public String sha256;
    public String name;
    public long lastModified;
    public DocRecord(ContentValues cv) {
        this.id = getInt(cv, "_id", -1);
        this.name = getString(cv, "_name", null);
        this.fileId = getString(cv, "_file_id", null);
        this.docId = getString(cv, "_doc_id", null);
        this.sha256 = getString(cv, "_sha_256", null);
        this.md5 = getString(cv, "_md5", null);
        this.creationDate = getLong(cv, "_creation_date");
        this.lastModified = getLong(cv, "_last_modified");
        this.size = getLong(cv, "_size");
        this.mimeType = getString(cv, "_mime_type", null);
    }

    public DocRecord() {

    }

    /**
     * Writes every field, including an id of -1 from a row that had no _id and null strings.
     */
    public ContentValues toContentValues() {
        ContentValues cv;
        cv = new ContentValues();
        cv.put("_id", id);
        cv.put("_name", name);
        cv.put("_file_id", fileId);
        cv.put("_doc_id", docId);
        cv.put("_sha_256", sha256);
        cv.put("_md5", md5);
        cv.put("_creation_date", creationDate);
        cv.put("_last_modified", lastModified);
        cv.put("_size", size);
        cv.put("_mime_type", mimeType);
        return cv;
    }

    /**
     * Skips the copy when the entry reports isNonMedia() and a size of 0. Otherwise it copies the
     * name, id, path, type, size and modified time, and leaves creationDate, md5 and sha256 as
     * they were.
     */
    public void copyFrom(FileEntry mediaFile) {
        if (mediaFile.isNonMedia() && mediaFile.getSize() == 0) {
            return;
        }

        name = mediaFile.resolveName();
        fileId = mediaFile.getId();
        docId = mediaFile.getPath();
        mimeType = mediaFile.getMimeType();
        size = mediaFile.getSize();
        lastModified = mediaFile.getLastModified();
    }
}
