package com.velnenor.smartwear.getmoving.settings;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * SQL constants and creators for the database table.
 *
 * @see android.provider.BaseColumns
 */
final class InactivityAlarmTable implements BaseColumns {

    static void createTable(final SQLiteDatabase db) {

        final String sql =
                "create table " + TABLE_NAME + " ( " +
                        _ID + " integer primary key autoincrement, " +
                        START_HOUR + " integer not null, " +
                        START_MINUTE + " integer not null, " +
                        STOP_HOUR + " integer not null, " +
                        STOP_MINUTE + " integer not null, " +
                        REPEAT_WEEKLY + " integer not null, " +
                        ENABLED + " integer not null, " +
                        "check (" + REPEAT_WEEKLY + " > 0 and " + REPEAT_WEEKLY + " < 128), " +
                        "check (" + ENABLED + " in (0, 1) )" +
                        ");";
        db.execSQL(sql);
    }

    /**
     * Only the first two entries are inserted, so the array must contain at least two, or an index
     * error is thrown.
     */
    static void insertDefaultValues(final SQLiteDatabase db, final ContentValues[] defaultValues) {
        for (int i = 0; i < 2; i++) {
            db.insert(TABLE_NAME, null, defaultValues[i]);
        }
    }

    static void dropTable(final SQLiteDatabase db) {
        final String sql = "drop table if exists " + TABLE_NAME;
        db.execSQL(sql);
    }

    /**
     * Table name.
     */
    static final String TABLE_NAME = "inactivity_alarm";

    /**
     * Column name for the hour of the start time of the alarm.
     */
    static final String START_HOUR = "start_hour";

    /**
     * Column name for the minute of the start time of the alarm.
     */
    static final String START_MINUTE = "start_minute";

    /**
     * Column name for the hour of the stop time of the alarm.
     */
    static final String STOP_HOUR = "stop_hour";

    /**
     * Column name for the minute of the stop time of the alarm.
     */
    static final String STOP_MINUTE = "stop_minute";

    /**
     * Column name for a bit mask describing for which days of the week the alarm occur.
     * The represented range of bits is 1 - 127, where each bit is weighted to the integer
     * representation of their weekday. See
     * {@link com.velnenor.smartwear.uicomponents.alarm.Repeatable#getWeeklyRepeat(int)}
     */
    static final String REPEAT_WEEKLY = "repeat";

    /**
     * Column name for whether the alarm is enabled. Boolean, >=1 = true.
     */
    static final String ENABLED = "enabled";
}
