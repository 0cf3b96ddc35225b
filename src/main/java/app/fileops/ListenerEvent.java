package app.fileops;

import app.recycle.RecycleBin;

import java.util.List;

/**
 * The kind of a file operation, handed to FileOperation when it starts and to the result
 * listeners when it ends. FileOperation fills in the result fields once the worker is done.
 */
public final class ListenerEvent {
    /** Only resolves the items to local copies (no progress view), as sharing needs. */
    public static final int NONE = 0;
    public static final int SHARE = NONE;
    public static final int ACTION_COPY = 1;
    public static final int MOVE = 2;
    public static final int DELETE = 3;
    public static final int RECYCLE = 4;
    public static final int RECYCLE_BIN = RECYCLE;
    public static final int RESTORE = 5;
    public static final int UPLOAD = 6;
    public static final int DOWNLOAD = 7;
    /** Moves items to the same relative path on another storage (internal storage / SD card). */
    public static final int ACTION_TRANSFER = 8;
    /** Corrects the media index of the items (registry broker). */
    public static final int DEFAULT = 9;

    public final int type;
    /** True when every queued item was processed. */
    public boolean allProcessed;
    /** The entries the operation processed, in the order they were done. */
    public List<RecycleBin> processedEntries;
    /**
     * Whether the result banner, whose button opens the destination folder, is shown when the
     * operation ends: only for kinds that put entries into a destination.
     */
    public final boolean showResult;

    public ListenerEvent(int type) {
        this.type = type;
        showResult = isAdded() || isUpload();
    }

    public final boolean isDelete() {
        return type == DELETE;
    }

    public final boolean isRecycle() {
        return type == RECYCLE;
    }

    public final boolean isUpload() {
        return type == UPLOAD;
    }

    public final boolean isDownload() {
        return type == DOWNLOAD;
    }

    public final boolean isCut() {
        return type == ACTION_TRANSFER;
    }

    public final boolean isTransfer() {
        return isCut();
    }

    public final boolean isCorrect() {
        return type == DEFAULT;
    }

    public final boolean isRegistryBroker() {
        return isCorrect();
    }

    /**
     * Kinds that put entries into a destination folder.
     */
    public final boolean isAdded() {
        return type == ACTION_COPY || type == MOVE || type == ACTION_TRANSFER || type == DOWNLOAD || type == RESTORE;
    }

    /**
     * Kinds that change entries where they are.
     */
    public final boolean isChanged() {
        return type == DEFAULT;
    }
}
