/*
 * Defines the SQLite `alarm` table and seeds it with default rows. The column names match the ones
 * SmartWakeUpAlarm reads from a Cursor and writes through ContentValues. Check constraints keep
 * repeat in 0–127, smart_interval non-negative, and enabled and has_alarm_signal at 0 or 1.
 */
package com.velnenor.smartwear.smartwakeup.settings;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

final class AlarmTable implements BaseColumns {

    static void createTable(SQLiteDatabase db) {
        db.execSQL("create table alarm ( "
                + AlarmTable._ID + " integer primary key, "
                + "hour" + " integer not null, "
                + "minute" + " integer not null, "
                + "one_shot_alarm_time" + " integer not null, "
                + "smart_interval" + " integer not null, "
                + "repeat" + " integer not null, "
                + "enabled" + " integer not null, "
                + "has_alarm_signal" + " integer not null, "
                + "check (" + "repeat" + " >= 0 and " + "repeat" + " < 128), "
                + "check (" + "smart_interval" + " >= 0), "
                + "check (" + "enabled" + " in (0, 1) ), "
                + "check (" + "has_alarm_signal" + " in (0, 1) )"
                + ");");
    }

    static void insertDefaultValues(SQLiteDatabase db, ContentValues[] defaultValues) {
        // Exactly the first two entries are inserted, whatever the array length. A shorter array
        // throws ArrayIndexOutOfBoundsException, and any further entries are skipped.
        int length = 2;
        for (int i = 0; i < length; i++) {
            db.insert("alarm", null, defaultValues[i]);
        }
    }
}
