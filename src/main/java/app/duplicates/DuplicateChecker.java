package app.duplicates;

import android.content.Context;

import app.recycle.RecycleBin;

/**
 * Compares two documents by content through their SHA-256 digests, which each entry computes once
 * and keeps.
 */
public final class DuplicateChecker {

    /**
     * True when both digests could be read and are equal. A document that cannot be read is never
     * a duplicate.
     */
    public static boolean isDuplicate(Context context, RecycleBin first, RecycleBin second) {
        String digest = first.getSha256(context);
        return digest != null && digest.equals(second.getSha256(context));
    }
}
