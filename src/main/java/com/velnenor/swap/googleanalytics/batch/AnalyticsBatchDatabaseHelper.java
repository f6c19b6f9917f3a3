/*
 * A SQLiteOpenHelper for the analytics batch database, which has a single event table. The table
 * is created on first open, and on a version change it is dropped and created again.
 */
package com.velnenor.swap.googleanalytics.batch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the database holding the batched analytics events, one row per category, action and
 * label with its count.
 */
final class AnalyticsBatchDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "analytics_batch.db";
    /**
     * Raising this number makes onUpgrade run on existing installs.
     */
    private static final int DATABASE_VERSION = 1;

    AnalyticsBatchDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table event (_id integer primary key autoincrement, "
                + "category text, action text, label text, value integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade keeps no data: every event still stored is deleted before the table is
        // created again.
        db.execSQL("drop table if exists event");
        onCreate(db);
    }
}
