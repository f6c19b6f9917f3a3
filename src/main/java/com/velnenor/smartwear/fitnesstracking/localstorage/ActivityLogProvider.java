/*
 * Content provider for the activity log table, reached through two URI forms: the collection path
 * and that path followed by a numeric row id. The authority is read at runtime from this class's
 * manifest entry, so the URIs built by getContentUriEvents and the matcher set up in onCreate both
 * follow whatever the manifest declares. Each operation matches the URI, maps the match code to
 * the table and id column through the two lookup helpers, runs against the helper's database and
 * then notifies observers of the request URI. Bulk insert uses one precompiled statement inside a
 * single transaction.
 */
package com.velnenor.smartwear.fitnesstracking.localstorage;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

/**
 * Basic ActivityLogProvider responsible
 * for accessing the activity log database.
 *
 * Supports:
 * query()
 * getType()
 * insert()
 * bulkInsert()
 * delete()
 * update()
 */
public class ActivityLogProvider extends ContentProvider {

    private static final String BASE_PATH = "activitylog_events";
    /**
     * Match codes returned by uriMatcher; any other URI yields UriMatcher.NO_MATCH, which every
     * operation rejects.
     */
    private static final int ALL_EVENTS = 0;
    private static final int SINGLE_EVENT = 1;

    /**
     * Both fields are assigned in onCreate, so the other operations depend on onCreate having run
     * first.
     */
    private UriMatcher uriMatcher;
    private ActivityLogDBHelper dbHelper;

    /**
     * Appending a row id to this URI, for example "/12", gives a URI that matches SINGLE_EVENT for
     * row 12.
     */
    public static Uri getContentUriEvents(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + BASE_PATH);
    }

    private static String getAuthority(Context context) {
        // The catch also wraps the empty-authority exception below, so every failure here surfaces
        // as IllegalStateException with the manifest message.
        try {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, ActivityLogProvider.class);
            ProviderInfo info = packageManager.getProviderInfo(componentName,
                    PackageManager.GET_META_DATA);
            if (TextUtils.isEmpty(info.authority)) {
                throw new IllegalStateException("authority missing: " + info.authority);
            }
            return info.authority;
        } catch (Exception e) {
            throw new IllegalStateException("ActivityLogProvider not found in manifest", e);
        }
    }

    @Override
    public boolean onCreate() {
        String authority = getAuthority(getContext());
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(authority, BASE_PATH, ALL_EVENTS);
        // "#" matches only a numeric segment, so activitylog_events/abc yields NO_MATCH.
        uriMatcher.addURI(authority, BASE_PATH + "/#", SINGLE_EVENT);

        // Building the helper does not open the database; that happens at the first
        // getWritableDatabase call in an operation.
        dbHelper = new ActivityLogDBHelper(getContext());

        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        int uriType = uriMatcher.match(uri);
        // For an unmatched URI this lookup throws first with "Unknown URI type: -1", so the switch
        // default below is not reached.
        String table = getTableByUriType(uriType);
        queryBuilder.setTables(table);
        switch (uriType) {
            case ALL_EVENTS:
                break;
            case SINGLE_EVENT:
                String idColumn = getTableIdColumnByUriType(uriType);
                // For activitylog_events/5 this adds "_id = 5", which the builder combines with
                // AND with the caller's selection.
                queryBuilder.appendWhere(idColumn + " = " + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Observers registered on this URI hear about the notifyChange calls made by insert,
        // delete, bulkInsert and update.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        long id = 0;
        switch (uriType) {
            case ALL_EVENTS:
                // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and
                // that value goes into the returned path.
                id = sqlDB.insert(getTableByUriType(uriType), null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // The result is the relative path activitylog_events/<id>, for example
        // activitylog_events/42, without scheme or authority.
        return Uri.parse(BASE_PATH + "/" + id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        int rowsDeleted = 0;
        switch (uriType) {
            case ALL_EVENTS:
                sqlDB.beginTransaction();
                try {
                    // A null selection deletes every row, and the number of deleted rows is still
                    // returned.
                    rowsDeleted = sqlDB.delete(getTableByUriType(uriType), selection, selectionArgs);
                    sqlDB.setTransactionSuccessful();
                } finally {
                    sqlDB.endTransaction();
                }
                break;
            case SINGLE_EVENT:
                String id = uri.getLastPathSegment();
                // With no caller selection only the id filter applies; otherwise it becomes "_id =
                // 5 AND (selection)", where the parentheses keep an OR in the selection from
                // widening the match beyond row 5.
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete(getTableByUriType(uriType),
                            getTableIdColumnByUriType(uriType) + " = " + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete(getTableByUriType(uriType),
                            getTableIdColumnByUriType(uriType) + " = " + id
                                    + " AND (" + selection + ")",
                            selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Observers are notified only when at least one row was actually removed.
        if (rowsDeleted > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        int rowsInserted = 0;

        switch(uriType) {
            case ALL_EVENTS:
                sqlDB.beginTransaction();
                try {
                    // The statement lists the columns in ActivityLogTable.columns order, which is
                    // the order bindData binds them.
                    String sql = ActivityLogTable.createInsertStatement(ActivityLogTable.columns);

                    SQLiteStatement stmt = sqlDB.compileStatement(sql);
                    // Each ContentValues needs all six keys; a missing numeric value fails when it
                    // is unboxed for bindLong, and the exception ends the transaction without
                    // setTransactionSuccessful, so no row of the batch is kept.
                    for (ContentValues val : values) {
                        bindData(stmt, val);
                        stmt.execute();
                        // Clearing the bindings makes sure each row starts from empty parameters
                        // rather than the previous row's values.
                        stmt.clearBindings();
                    }

                    // The count equals the input length, because every execute either succeeds or
                    // throws out of the loop.
                    rowsInserted = values.length;
                    sqlDB.setTransactionSuccessful();
                } finally {
                    sqlDB.endTransaction();
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return rowsInserted;
    }

    /**
     * Statement parameters are 1-based, so index 1 takes start_time and index 3 the identity.
     * bindString rejects null, so identity and product name must be present.
     */
    private void bindData(SQLiteStatement stmt, ContentValues val) {
        // Values are bound in columns order: start time, end time, identity, type, data, product.
        int index = 1; // index starts from 1 instead of 0
        stmt.bindLong(index++, val.getAsLong(ActivityLogTable.START_TIME));
        stmt.bindLong(index++, val.getAsLong(ActivityLogTable.END_TIME));
        stmt.bindString(index++, val.getAsString(ActivityLogTable.IDENTITY));
        stmt.bindLong(index++, val.getAsLong(ActivityLogTable.ACTIVITY_TYPE));
        stmt.bindLong(index++, val.getAsLong(ActivityLogTable.ACTIVITY_DATA));
        stmt.bindString(index++, val.getAsString(ActivityLogTable.PRODUCT_NAME));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();

        String id;
        int rowsUpdated = 0;
        switch (uriType) {
            case ALL_EVENTS:
                rowsUpdated = sqlDB.update(getTableByUriType(uriType), values,
                        selection,
                        selectionArgs);
                break;
            case SINGLE_EVENT:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update(getTableByUriType(uriType), values,
                            getTableIdColumnByUriType(uriType) + " = " + id,
                            null);
                } else {
                    // Same id-plus-selection combination as in delete, with the caller's arguments
                    // filling only the placeholders in the selection.
                    rowsUpdated = sqlDB.update(getTableByUriType(uriType), values,
                            getTableIdColumnByUriType(uriType) + " = " + id
                                    + " AND (" + selection + ")",
                            selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Unlike delete, update notifies observers even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    /**
     * Both URI forms use the same table and _id column; any other code, such as NO_MATCH, throws.
     */
    private static String getTableIdColumnByUriType(int uriType) {
        switch (uriType) {
            case ALL_EVENTS:
            case SINGLE_EVENT:
                return BaseColumns._ID;
            default:
                throw new IllegalArgumentException("Unknown URI type: " + uriType);
        }
    }

    private static String getTableByUriType(int uriType) {
        switch (uriType) {
            case ALL_EVENTS:
            case SINGLE_EVENT:
                return ActivityLogTable.TABLE_NAME;
            default:
                throw new IllegalArgumentException("Unknown URI type: " + uriType);
        }
    }

}
