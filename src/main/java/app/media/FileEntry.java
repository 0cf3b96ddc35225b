/*
 * Describes one document built from Drive file metadata, Dropbox metadata, a contact row, a
 * document id, a local File or a cursor row laid out as PROJECTION, and fills in values a source
 * left out when they are asked for. Getters such as getPath, getMimeType, getSize,
 * getLastModified, getCreationTime, getSha256 and getMd5 compute a value when the field is null or
 * 0, then store it back, so the fields double as a cache shared by the other methods. Path checks
 * such as isRootPath, isAndroid, isPrimaryStorage and isHidden read the document id from getPath,
 * which derives it from file when unset. compareTo hands both entries and sortMode to
 * NumberUtils.compareEntries.
 */
package app.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import drive.DriveAccount;
import dropbox.FileMetadataCache;
import app.files2.CloudFileAccess;
import app.media2.MimeUtils;
import app.media2.StoragePaths;
import app.media2.StringUtils;
import app.media.info.MediaInfoProvider;
import app.recycle.DocumentPath;
import app.recycle.RecycleBin;
import app.storage.DocumentPaths;
import app.util.NumberUtils;

import com.dropbox.core.v2.files.DeletedMetadata;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;

import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileEntry implements Comparable {
    /**
     * Columns the Cursor constructor reads by name, so a query feeding that constructor should
     * project these.
     */
    public static final String[] PROJECTION = new String[]{"_display_name", "document_id", "last_modified", "_creation_date", "mime_type", "_size", "flags", "_md5", "_sha_256", "_parent_name", "_id", "_uri_link", "_file"};
    /**
     * Source-specific row id: the Drive file id, the Dropbox display path, the contact _id or the
     * cursor _id. getId falls back to the document id when it is null.
     */
    public String rowId;
    public String displayName;
    public String extension;
    public String mimeType;
    public long lastModified;
    public long size;
    public String documentId;
    /**
     * Set by resolveUri and reset to null by setDocumentId.
     */
    public Uri documentUri;
    /**
     * Sort mode that compareTo hands to NumberUtils.compareEntries.
     */
    public int sortMode;
    public String md5;
    public String sha256;
    /**
     * A value of 0 means not looked up yet, and -1 means the lookup in getCreationTime found
     * nothing; getTimestamp treats both as missing.
     */
    public long creationTime;
    public String parentName;
    /**
     * Result of getTimestamp. A value of 0 means not computed, so a timestamp that is itself 0 is
     * recomputed on every call.
     */
    public long cachedTimestamp;
    public File file;
    public Uri linkUri;

    /**
     * Builds the entry from a Drive file. documentId is "Drive:" plus accountName after
     * StringUtils.replaceOnce, and rowId is the Drive file id.
     */
    public FileEntry(DriveAccount item) {
        this.displayName = item.credential.getName();
        String accountName = item.accountName;
        String documentId = "Drive:";
        this.documentId = documentId + StringUtils.replaceOnce(accountName, "/", "", true);
        com.google.api.services.drive.model.File credential = item.credential;
        com.google.api.client.util.DateTime modifiedTime = credential.getModifiedTime();
        long creationTimestamp = 0;
        // A missing modified time gives 0, which getLastModified cannot replace because no file is
        // set.
        long modifiedTimestamp = modifiedTime == null ? 0 : credential.getModifiedTime().getValue();
        this.lastModified = modifiedTimestamp;
        String text;
        SimpleDateFormat simpleDateFormat;
        Date date;
        String literal = "yyyy:MM:dd HH:mm:ss";
        Locale locale = Locale.US;
        // Creation time comes only from image metadata in the "yyyy:MM:dd HH:mm:ss" form. Without
        // that metadata, or when parsing fails, it stays 0, so getCreationTime looks it up later.
        if (credential.getImageMediaMetadata() != null) {
            text = credential.getImageMediaMetadata().getTime();
            if (text != null) {
                try {
                    simpleDateFormat = new SimpleDateFormat(literal, locale);
                    date = simpleDateFormat.parse(text);
                    if (date != null) {
                        creationTimestamp = date.getTime();
                    }
                } catch (Exception e) {
                    // an unparsable date leaves the creation time at 0
                }
            }
        }
        this.creationTime = creationTimestamp;
        String mime = credential.getMimeType();
        text = "application/vnd.google-apps.folder";
        // The Drive MIME type must not be null here, since equals is called on it.
        boolean equals = mime.equals(text);
        literal = "vnd.android.document/directory";
        // Drive folders get the "vnd.android.document/directory" type that the other constructors
        // use for folders, and their md5 stays null.
        this.mimeType = (equals ? literal : credential.getMimeType());
        boolean equals2 = credential.getMimeType().equals(text);
        this.md5 = (equals2 ? null : credential.getMd5Checksum());
        mime = credential.getThumbnailLink();
        this.linkUri = (mime != null ? Uri.parse(mime) : null);
        boolean hasSize = credential.getSize() != null;
        // Size falls back to 0 when Drive reports none.
        this.size = (hasSize ? credential.getSize() : 0);
        this.rowId = credential.getId();
    }

    /**
     * Builds the entry from Dropbox metadata. documentId is "Dropbox:" plus the path after
     * StringUtils.replaceOnce, creationTime is copied from the cache item, and rowId is the
     * display path.
     */
    public FileEntry(FileMetadataCache item) {
        this.displayName = item.entry.getName();
        this.documentId = "Dropbox:" + StringUtils.replaceOnce(item.getPath(), "/", "", true);
        boolean isFolder = item.isRoot();
        Metadata metadata = item.entry;
        long sizeDefault = 0;
        Date modified;
        long time;
        // Time, size and sha256 are read only when the item is not a folder and the metadata is
        // not DeletedMetadata. Otherwise they stay 0 or null.
        if (!isFolder && !(metadata instanceof DeletedMetadata) && (modified = ((FileMetadata) metadata).getClientModified()) != null) {
            time = modified.getTime();
        } else {
            time = 0;
        }
        this.lastModified = time;
        this.creationTime = item.creationTime;
        // isRoot() decides folder status here: a root gets the directory type and every other item
        // gets a type guessed from its name.
        this.mimeType = item.isRoot() ? "vnd.android.document/directory" : MimeUtils.getMimeType(metadata.getName());
        // For a root or DeletedMetadata, size stays 0 and sha256 stays null. Otherwise the
        // metadata is cast to FileMetadata and its content hash becomes sha256.
        this.size = !item.isRoot() && !(metadata instanceof DeletedMetadata) ? ((FileMetadata) metadata).getSize() : sizeDefault;
        this.sha256 = item.isRoot() || metadata instanceof DeletedMetadata ? null : ((FileMetadata) metadata).getContentHash();
        this.linkUri = null;
        this.rowId = metadata.getPathDisplay();
    }

    /**
     * A bare document id describes a folder: the name comes from the id and the type is fixed to
     * the directory type.
     */
    public FileEntry(String file) {
        this.displayName = DocumentPath.getDisplayName(file);
        this.documentId = file;
        this.mimeType = "vnd.android.document/directory";
    }

    /**
     * Builds a contact entry with a fixed size of 1024. rowId, sha256 and md5 all hold the contact
     * _id as text, so _id 42 gives "42" in each, and a missing _id gives "-1". A missing update
     * time gives a lastModified of 0, and non-numeric text throws NumberFormatException.
     */
    public FileEntry(String documentId, ContactRecord contactRecord) {
        this.displayName = contactRecord.values.getAsString("display_name");
        this.documentId = documentId;
        this.lastModified = contactRecord.getLongOrDefault(0L, "contact_last_updated_timestamp");
        this.mimeType = "vnd.android.cursor.dir/contact";
        this.size = 1024L;
        this.rowId = "" + contactRecord.getLongOrDefault(-1L, "_id");
        this.sha256 = "" + contactRecord.getLongOrDefault(-1L, "_id");
        this.md5 = "" + contactRecord.getLongOrDefault(-1L, "_id");
    }

    /**
     * Takes the values as given; only the display name is derived, from docId.
     */
    public FileEntry(long lastModified, long size, String docId, String mimeType) {
        this.displayName = DocumentPath.getDisplayName(docId);
        this.documentId = docId;
        this.lastModified = lastModified;
        this.mimeType = mimeType;
        this.size = size;
    }

    /**
     * Only file is set. getPath, resolveName, getMimeType, getSize and getLastModified derive the
     * rest from it on first use.
     */
    public FileEntry(File mediaPath) {
        this.file = mediaPath;
    }

    /**
     * An empty _uri_link leaves linkUri null, and a null _file leaves file null; every other
     * column is copied as read.
     */
    @SuppressLint("Range")
    public FileEntry(Cursor cursor) {
        String file = cursor.getString(cursor.getColumnIndex("_file"));
        String uri = cursor.getString(cursor.getColumnIndex("_uri_link"));
        this.displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
        this.documentId = cursor.getString(cursor.getColumnIndex("document_id"));
        this.lastModified = cursor.getLong(cursor.getColumnIndex("last_modified"));
        this.creationTime = cursor.getLong(cursor.getColumnIndex("_creation_date"));
        this.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
        this.size = cursor.getLong(cursor.getColumnIndex("_size"));
        this.md5 = cursor.getString(cursor.getColumnIndex("_md5"));
        this.sha256 = cursor.getString(cursor.getColumnIndex("_sha_256"));
        this.parentName = cursor.getString(cursor.getColumnIndex("_parent_name"));
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        this.rowId = id;
        boolean uri1 = TextUtils.isEmpty(uri);
        this.linkUri = (uri1 ? null : Uri.parse(uri));
        this.file = (file != null ? new File(file) : null);
    }

    /**
     * True for types that MimeUtils.startsWithText matches against "audio" or "application/ogg".
     */
    public boolean isAudio() {
        String extension = getMimeType();
        String audio = "audio";
        boolean result = MimeUtils.startsWithText(extension, audio);
        String oggContentType = "application/ogg";
        boolean isOggFile = MimeUtils.startsWithText(extension, oggContentType);
        return result || isOggFile;
    }

    /**
     * Image types count unless the type ends in "coreldraw". getMimeType must return a non-null
     * value, since endsWith is called on it.
     */
    public boolean isImage() {
        String extension = getMimeType();
        String imageStr = "image";
        boolean result = MimeUtils.startsWithText(extension, imageStr);
        String extensionSuffix = "coreldraw";
        boolean isSuffixCoreldraw = extension.endsWith(extensionSuffix);
        return result && !isSuffixCoreldraw;
    }

    /**
     * Decided by DocumentPaths.isKnownRoot on the document id, not by the MIME type.
     */
    public boolean isFolder() {
        String oldDocRootSegment = getPath();
        File mediaStorageRoot = Provider.externalStorageDir;
        return DocumentPaths.isKnownRoot(oldDocRootSegment);
    }

    public boolean isVideo() {
        return MimeUtils.startsWithText(getMimeType(), "video");
    }

    /**
     * Prefers getCreationTime, which may run a MediaInfoProvider lookup, and falls back to
     * getLastModified when that returns 0.
     */
    public long getEffectiveTime(Context context) {
        long creationTimestamp = getCreationTime(context);
        return creationTimestamp != 0 ? creationTimestamp : getLastModified();
    }

    /**
     * Computes DocumentPath.getParentDocumentId for the path once and keeps it in extension. A
     * null result is computed again on the next call.
     */
    public String getExtension() {
        String extension = this.extension;
        String file = extension == null ? DocumentPath.getParentDocumentId(getPath()) : extension;
        this.extension = file;
        return this.extension;
    }

    /**
     * A time of 0 is replaced by the file's own time when a file is known and isUnknownType is
     * false, and the result is stored. File.lastModified returns 0 for a missing file, so that
     * case is read again on each call.
     */
    public long getLastModified() {
        long result;
        boolean isLast = lastModified == 0;
        if (isLast && !isUnknownType() && file != null) {
            result = file.lastModified();
        } else {
            result = lastModified;
        }
        this.lastModified = result;
        return lastModified;
    }

    /**
     * Resolves a File from the document id when none is set and caches it. If
     * DocumentPaths.fileFromDocumentId throws FileNotFoundException, the field stays null.
     */
    public File getFile() throws FileNotFoundException {
        File file = this.file;
        if (file == null) {
            String key = getPath();
            File file2 = Provider.externalStorageDir;
            file = DocumentPaths.fileFromDocumentId(key);
        }
        this.file = file;
        return this.file;
    }

    /**
     * With no display name, uses the file name. For a root id ending in ":", it swaps in the
     * localized upper-case "internal" label on primary storage, or the "sdcard" label when
     * /storage/<name> exists. Returns null when neither displayName nor file is set.
     */
    public String resolveName() {
        String name = this.displayName;
        if (name == null) {
            File file = this.file;
            if (file != null) {
                this.displayName = file.getName();
                boolean isRootPath = isRootPath();
                if (isRootPath) {
                    boolean isPrimaryStorage = isPrimaryStorage();
                    if (isPrimaryStorage) {
                        this.displayName = StoragePaths.getLocalizedString(R.string.internal).toUpperCase();
                    } else {
                        File file2 = new File("/storage/" + displayName);
                        boolean exists = file2.exists();
                        if (exists) {
                            this.displayName = StoragePaths.getLocalizedString(R.string.sdcard).toUpperCase();
                        }
                    }
                }
                name = this.displayName;
            }
        }
        return name;
    }

    public String getMimeType() {
        File fileToCheck;
        String mimeType = this.mimeType;
        // When no type is stored, file must be set. A directory gets the directory type, anything
        // else gets a type guessed from resolveName, and the result is cached.
        if (mimeType == null) {
            fileToCheck = file;
            boolean isDirectory = fileToCheck.isDirectory();
            if (isDirectory) {
                mimeType = "vnd.android.document/directory";
            } else {
                mimeType = MimeUtils.getMimeType(resolveName());
            }
            this.mimeType = mimeType;
        }
        return mimeType;
    }

    /**
     * Follows the same rule as getLastModified: a size of 0 is replaced by File.length when a file
     * is known and isUnknownType is false, and the result is stored.
     */
    public long getSize() {
        long fileSize;
        if (size == 0 && !isUnknownType() && file != null) {
            fileSize = file.length();
        } else {
            fileSize = size;
        }
        this.size = fileSize;
        return this.size;
    }

    /**
     * Returns the path passed through StoragePaths.localizePath.
     */
    public String getParentPath() {
        return StoragePaths.localizePath(getPath());
    }

    public boolean isUnderPath(String query) {
        return new DocumentPath(getPath()).isUnderPath(query);
    }

    /**
     * Returns rowId when set, otherwise the document id. Unlike the other getters, it does not
     * store the fallback.
     */
    public String getId() {
        String id = this.rowId;
        if (id == null) {
            id = getPath();
        }
        return id;
    }

    /**
     * A stored -1 means an earlier lookup found nothing and yields 0. A stored 0 on an entry that
     * isUnknownType does not flag triggers one lookup through getInfo(3). A 0 result is stored as
     * -1, and the recursive call then returns the stored value or 0. So a lookup that gives 0
     * makes this and every later call return 0 without asking again, while a flagged entry returns
     * 0 with no lookup.
     */
    public long getCreationTime(Context context) {
        long result;
        long creationTimestamp = creationTime;
        long notFound = -1;
        if (creationTimestamp == notFound) {
            result = 0;
        } else {
            boolean isCreationZero = creationTimestamp == 0;
            if (isCreationZero && !isUnknownType()) {
                creationTimestamp = new MediaInfoProvider(context, this).getInfo(3).creationDate;
                boolean isResultZero = creationTimestamp != 0;
                creationTimestamp = isResultZero ? creationTimestamp : notFound;
                creationTime = creationTimestamp;
                result = getCreationTime(context);
            } else {
                result = creationTime;
            }
        }
        return result;
    }

    /**
     * Uses creationTime only when it is positive, so 0 and -1 both fall back to getLastModified.
     * Unlike getEffectiveTime, it never starts a MediaInfoProvider lookup.
     */
    public long getTimestamp() {
        long cachedTimestamp = this.cachedTimestamp;
        if (cachedTimestamp != 0) {
            return cachedTimestamp;
        }
        long timeCheck = this.creationTime;
        if (timeCheck <= 0) {
            timeCheck = getLastModified();
        }
        this.cachedTimestamp = timeCheck;
        return timeCheck;
    }

    /**
     * True for a storage root such as "primary:", whose id ends in ":". getPath must not return
     * null here.
     */
    public boolean isRootPath() {
        String oldPrefix = getPath();
        return oldPrefix.endsWith(":");
    }

    public boolean isSupportedPath() {
        String localizedNew = getPath();
        return CloudFileAccess.isCloudPath(localizedNew);
    }

    /**
     * True when the id contains ":Android", as in "primary:Android/data".
     */
    public boolean isAndroid() {
        String oldPrefix = getPath();
        String androidPathString = ":" + "Android";
        return oldPrefix.contains(androidPathString);
    }

    /**
     * On API level R or later, an entry with no stored type whose id contains ":Android" gets a
     * type guessed from its name, without storing it. It returns true when that guess starts with
     * "application/octet-stream" and the name is not ".nomedia". Any other entry returns true when
     * DocumentPath.isDirectoryMime accepts its type, which keeps getSize and getLastModified from
     * reading the file.
     */
    public boolean isUnknownType() {
        String mimeType1 = mimeType;
        boolean unknownTypeFlag;
        boolean noMimeType = mimeType1 == null;
        int oreoPlus = Build.VERSION_CODES.R;
        int apiLevel = Build.VERSION.SDK_INT;
        boolean isOreoPlus = apiLevel >= oreoPlus;
        if (noMimeType && isOreoPlus && isAndroid()) {
            String nameOfName = resolveName();
            mimeType1 = MimeUtils.getMimeType(nameOfName);
            String binary = "application/octet-stream";
            boolean isStringEquals = MimeUtils.startsWithText(mimeType1, binary);
            unknownTypeFlag = isStringEquals && !isNoMedia();
        } else {
            mimeType1 = getMimeType();
            unknownTypeFlag = DocumentPath.isDirectoryMime(mimeType1);
        }
        return unknownTypeFlag;
    }

    public boolean isNoMedia() {
        String name = resolveName();
        return name.equals(".nomedia");
    }

    /**
     * Uses the same API-level and ":Android" test as isUnknownType, but here a guessed type is
     * stored unless it is octet-stream on a name other than ".nomedia", and the result is whether
     * a type is now stored. For example, a null type on "primary:Android/obb/x" whose guess is
     * octet-stream stays null and gives false. Any other entry is true unless
     * DocumentPath.isDirectoryMime accepts its type.
     */
    public boolean isNonMedia() {
        String mimeType1;
        String nameOfName;
        boolean nullMimeFlag;
        boolean oreoFlag;
        boolean binaryFlag;
        boolean result;
        nullMimeFlag = mimeType == null;
        int oreoPlus = Build.VERSION_CODES.R;
        oreoFlag = Build.VERSION.SDK_INT >= oreoPlus;
        if (nullMimeFlag && oreoFlag && isAndroid()) {
            nameOfName = resolveName();
            mimeType1 = MimeUtils.getMimeType(nameOfName);
            String binary = "application/octet-stream";
            binaryFlag = MimeUtils.startsWithText(mimeType1, binary);
            boolean binaryCheckFlag = binaryFlag && !isNoMedia();
            if (!binaryCheckFlag) {
                mimeType = mimeType1;
            }
            result = mimeType != null;
        } else {
            mimeType1 = getMimeType();
            result = DocumentPath.isDirectoryMime(mimeType1) ? false : true;
        }
        return result;
    }

    /**
     * True only for ids that start with "primary:".
     */
    public boolean isPrimaryStorage() {
        String oldDocRootSegment = getPath();
        File mediaStorageRoot = Provider.externalStorageDir;
        return oldDocRootSegment.startsWith("primary:");
    }

    /**
     * Recomputes the document URI on every call and keeps it in documentUri.
     */
    public Uri resolveUri(Context context) throws FileNotFoundException {
        String localizedNew = getPath();
        DocumentPath localizedOnly = new DocumentPath(localizedNew);
        documentUri = localizedOnly.getDocumentUri(context);
        return documentUri;
    }

    /**
     * Compares relative paths: true when this entry's relative path starts with that of
     * RecycleBin.RECYCLE_BIN, which includes the bin itself.
     */
    public boolean isUnderRoot() {
        String oldPrefix = getPath();
        DocumentPath localizedOnly = new DocumentPath(oldPrefix);
        String localizedNew = localizedOnly.getRelativePath();
        oldPrefix = RecycleBin.RECYCLE_BIN.getPath();
        localizedOnly = new DocumentPath(oldPrefix);
        oldPrefix = localizedOnly.getRelativePath();
        return localizedNew.startsWith(oldPrefix);
    }

    /**
     * True for a ".nomedia" name. Also true for an id with a segment starting with "." (":." or
     * "/.") or ending in ":Android", unless it contains ".Statuses" or the recycle-bin relative
     * path. For example, "primary:.thumbs" is hidden, while "primary:a/.Statuses/x" is not,
     * because ".Statuses" overrides the dot rule.
     */
    public boolean isHidden() {
        String oldDocRootSegment = getPath();
        DocumentPath RECYCLE_BIN_PREFIX = new DocumentPath(RecycleBin.RECYCLE_BIN.getPath() + "/");
        String RECYCLE_BIN_RELATIVE = RECYCLE_BIN_PREFIX.getRelativePath();
        boolean isStartingDot = oldDocRootSegment.contains(":.");
        boolean isHiddenUnderRoot = oldDocRootSegment.contains("/.");
        boolean hasStatusesDir = oldDocRootSegment.contains(".Statuses");
        boolean inRecycleBin = oldDocRootSegment.contains(RECYCLE_BIN_RELATIVE);
        boolean matchesPattern = isStartingDot || isHiddenUnderRoot;
        boolean endWithAndroid = oldDocRootSegment.endsWith(":Android");

        return this.isNoMedia() || !((hasStatusesDir || inRecycleBin) || !(matchesPattern || endWithAndroid));
    }

    /**
     * obj must be a FileEntry. Only this entry's sortMode is passed; the other entry's mode is
     * ignored.
     */
    @Override
    public int compareTo(Object obj) {
        int compareResult;
        FileEntry thatEntry = (FileEntry) obj;
        int sortBy = sortMode;
        compareResult = NumberUtils.compareEntries(this, thatEntry, sortBy);
        return compareResult;
    }

    /**
     * Fetched through getInfo(1) when not stored. A null result is stored as null and fetched
     * again on the next call.
     */
    public String getSha256(Context context) {
        String sha256 = this.sha256;

        if (sha256 != null) {
            return this.sha256;
        }
        sha256 = new MediaInfoProvider(context, this).getInfo(1).sha256;
        this.sha256 = sha256;
        return this.sha256;
    }

    /**
     * Follows the same rule as getSha256, using getInfo(2).
     */
    public String getMd5(Context context) {
        String md5 = this.md5;

        if (md5 != null) {
            return this.md5;
        }
        md5 = new MediaInfoProvider(context, this).getInfo(2).md5;
        this.md5 = md5;
        return this.md5;
    }

    /**
     * When documentId is null, derives it from file through DocumentPaths.documentIdOf and stores
     * it. Returns null when neither is set.
     */
    public String getPath() {
        String documentId = this.documentId;
        boolean isEmptyDocId = documentId == null;
        boolean hasFileReference = this.file != null;
        if (isEmptyDocId) {
            if (hasFileReference) {
                File mediaStorageRoot = Provider.externalStorageDir;
                documentId = DocumentPaths.documentIdOf(this.file);
            } else {
                documentId = null;
            }
        }
        this.documentId = documentId;
        return documentId;
    }

    /**
     * Matches the type that the contact constructor sets.
     */
    public boolean isContact() {
        boolean isContact = MimeUtils.startsWithText(getMimeType(), "vnd.android.cursor.dir/contact");
        return isContact;
    }

    /**
     * Moves the entry to a new id. In rowId, the segment after the first ":" of the old path is
     * replaced, wherever it occurs, by the same segment of id. So rowId "primary:A/x.jpg" with
     * path "primary:A/x.jpg" and id "primary:B/x.jpg" becomes "primary:B/x.jpg". Both ids need a
     * ":", since index 1 of each split is read. The name is re-derived, and documentUri is cleared
     * so resolveUri recomputes it.
     */
    public void setDocumentId(String id) {
        String namePart = getId().replace(getPath().split(":")[1], id.split(":")[1]);
        this.rowId = namePart;
        this.documentId = id;
        this.displayName = new DocumentPath(id).getName2();
        this.documentUri = null;
        try {
            File mediaStorageRoot = Provider.externalStorageDir;
            File realPath = DocumentPaths.fileFromDocumentId(id);
            file = realPath;
        } catch (FileNotFoundException e) {
            // keep the previous file when the document cannot be resolved
        }
    }
}
