/*
 * Stand-in for the content providers of the LifeLog app (package com.velnenor.lifelog), another
 * program that this app writes to and reads the user's profile from. Written for this project from
 * its callers: it keeps in memory the rows inserted under each URI path (the Smartwear lifelog and
 * body metrics tables, the user profile values) and answers queries with them. Register it under
 * Robolectric for each authority a run needs, e.g.
 * Robolectric.buildContentProvider(LifeLogProvider.class).create("com.velnenor.lifelog.user").
 */
package com.velnenor.lifelog;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LifeLogProvider extends ContentProvider {

    private final Map<String, List<ContentValues>> tables = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> rows(Uri uri) {
        List<ContentValues> rows = tables.get(uri.getPath());
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(uri.getPath(), rows);
        }
        return rows;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = rows(uri);
        rows.add(new ContentValues(values));
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    /**
     * All rows of the path, oldest first, with the columns of every row.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = rows(uri);
        Set<String> columns = new LinkedHashSet<>();
        for (ContentValues row : rows) {
            columns.addAll(row.keySet());
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[columns.size()]));
        for (ContentValues row : rows) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : columns) {
                builder.add(row.get(column));
            }
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Sets the given values in every row of the path.
     */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
                                   String[] selectionArgs) {
        List<ContentValues> rows = rows(uri);
        for (ContentValues row : rows) {
            row.putAll(values);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return rows.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> rows = rows(uri);
        int count = rows.size();
        rows.clear();
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
