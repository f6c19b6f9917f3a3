/*
 * Creates, seeds and versions the SQLite database that holds the alarm table; SQLiteOpenHelper
 * calls onCreate for a new database file and onUpgrade or onDowngrade when the stored version
 * differs from the one passed here.
 */
package com.velnenor.smartwear.getmoving.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Db helper for the inactivity alarm database.
 */
class InactivityAlarmDbHelper extends SQLiteOpenHelper {
    private static final Class selfClass = InactivityAlarmDbHelper.class;

    public InactivityAlarmDbHelper(final Context context) {
        // Schema version 2; raising it runs onUpgrade on existing databases.
        super(context, "getmoving_swap.db", null, 2);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // A new table gets two disabled starter rows; their repeat values must fall within the
        // table's check range of 1 to 127 or the insert fails.
        InactivityAlarmTable.createTable(db);
        final ContentValues insertValues1 = new ContentValues();
        insertValues1.put(InactivityAlarmTable.ENABLED, 0);
        insertValues1.put(InactivityAlarmTable.START_HOUR, 9);
        insertValues1.put(InactivityAlarmTable.START_MINUTE, 0);
        insertValues1.put(InactivityAlarmTable.STOP_HOUR, 17);
        insertValues1.put(InactivityAlarmTable.STOP_MINUTE, 0);
        insertValues1.put(InactivityAlarmTable.REPEAT_WEEKLY, 62);

        final ContentValues insertValues2 = new ContentValues();
        insertValues2.put(InactivityAlarmTable.ENABLED, 0);
        insertValues2.put(InactivityAlarmTable.START_HOUR, 10);
        insertValues2.put(InactivityAlarmTable.START_MINUTE, 0);
        insertValues2.put(InactivityAlarmTable.STOP_HOUR, 18);
        insertValues2.put(InactivityAlarmTable.STOP_MINUTE, 0);
        insertValues2.put(InactivityAlarmTable.REPEAT_WEEKLY, 65);

        InactivityAlarmTable.insertDefaultValues(db, new ContentValues[] {
                insertValues1,
                insertValues2
        });
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        final Object[] versions = {oldVersion, newVersion};
        // Any downgrade drops the table and recreates it with the starter rows, so stored alarms
        // are lost.
        InactivityAlarmTable.dropTable(db);
        onCreate(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        final Object[] versions = {oldVersion, newVersion};
        // Versions 0 and 1 are rebuilt from scratch, losing their alarms; version 2 and later need
        // no change.
        switch (oldVersion) {
            case 0:
            case 1:
                InactivityAlarmTable.dropTable(db);
                onCreate(db);
                break;
            default:
                break;
        }
    }

}
