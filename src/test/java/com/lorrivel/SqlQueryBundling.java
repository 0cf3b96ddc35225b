package com.lorrivel;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's part that Robolectric lacks, for every test and for StartApp (robolectric.properties
 * names it). On a device ContentResolver.query(uri, projection, selection, args, sort) reaches a
 * provider as query arguments in a Bundle, the only form a DocumentsProvider serves; Robolectric's
 * resolver calls the provider's five-argument form instead, which DocumentsProvider refuses
 * ("Pre-Android-O query format not supported"). This shadow hands the call on as the platform does,
 * so the app's own documents provider lists folders.
 */
@Implements(ContentResolver.class)
public class SqlQueryBundling extends ShadowContentResolver {
    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Bundle args = new Bundle();
        if (selection != null) args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        if (selectionArgs != null) args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        if (sortOrder != null) args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
        return query(uri, projection, args, null);
    }
}
