/*
 * Opens the alarm database through SQLiteOpenHelper. On first creation it builds the alarm table
 * and seeds it with two disabled alarms. Only version 1 exists, so upgrading has no steps.
 */
package com.velnenor.smartwear.smartwakeup.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

final class SmartWakeUpAlarmDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "smartwakeup_swap.db";
	private static final int DATABASE_VERSION = 1;

	SmartWakeUpAlarmDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		AlarmTable.createTable(db);

        // Row 0 is 07:00 with repeat mask 62 (32|16|8|4|2) and a 30-minute window. Row 1 is 09:00
        // with mask 65 (64|1) and a 60-minute window. Both rows use fixed ids, and
        // insertDefaultValues inserts exactly these two.
        ContentValues defaultValues1 = new ContentValues();
        defaultValues1.put(BaseColumns._ID, 0);
        defaultValues1.put("one_shot_alarm_time", 0);
        defaultValues1.put("has_alarm_signal", 0);
        defaultValues1.put("enabled", 0);
        defaultValues1.put("hour", 7);
        defaultValues1.put("minute", 0);
        defaultValues1.put("repeat", 32 | 16 | 8 | 4 | 2);
        defaultValues1.put("smart_interval", 30);
        ContentValues defaultValues2 = new ContentValues();
        defaultValues2.put(BaseColumns._ID, 1);
        defaultValues2.put("one_shot_alarm_time", 0);
        defaultValues2.put("has_alarm_signal", 0);
        defaultValues2.put("enabled", 0);
        defaultValues2.put("hour", 9);
        defaultValues2.put("minute", 0);
        defaultValues2.put("repeat", 64 | 1);
        defaultValues2.put("smart_interval", 60);
        AlarmTable.insertDefaultValues(db, new ContentValues[] {defaultValues1, defaultValues2});
	}

	/**
	 * SQLiteOpenHelper calls this only when the stored version is lower than DATABASE_VERSION,
	 * which cannot happen while both are 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
