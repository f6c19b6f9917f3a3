/*
 * Opens the a3devicelog.db SQLite database at schema version 5 and passes each lifecycle callback
 * to ActivityLogTable, so creating the database builds the table and index.
 */
package com.velnenor.smartwear.fitnesstracking.localstorage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class to manage the database creation and version switching to the
 * activity logs.
 */
public final class ActivityLogDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "a3devicelog.db";
    /**
     * Raising or lowering this number makes SQLiteOpenHelper call onUpgrade or onDowngrade on
     * existing databases, and both empty the log.
     */
    private static final int DATABASE_VERSION = 5;

    public ActivityLogDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        ActivityLogTable.onCreate(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ActivityLogTable.onUpgrade(db);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ActivityLogTable.onDowngrade(db);
    }
}
