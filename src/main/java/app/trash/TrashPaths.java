package app.trash;

import app.recycle.DocumentPath;
import app.recycle.RecycleBin;

/**
 * Names that mark recycle-bin documents.
 */
public final class TrashPaths {
    /**
     * The recycle bin's folder name, ".RecycleBin". Every storage root keeps its bin under this
     * name, so a document id holding it lies in a bin.
     */
    public static final String TRASH_MARKER = new DocumentPath(RecycleBin.RECYCLE_BIN.getPath()).getName2();
}
