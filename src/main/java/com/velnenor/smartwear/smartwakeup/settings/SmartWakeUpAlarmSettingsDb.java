/*
 * Stores smart wake-up alarms in the SQLite table "alarm" and notifies registered listeners when
 * rows change. Each read or write opens the helper's writable database, runs its query or update
 * and closes it in a finally block. The methods that touch the table hold this instance's lock,
 * directly or through a synchronized caller, so those open and close cycles do not interleave.
 * Saving first computes the candidate's one-shot time, then checks it against the stored alarms,
 * then inserts it or updates it; a new alarm gets the lowest free _id from 0 to 4. Deletes and
 * saves fire both notifiers, while the two one-shot disable methods fire only the full-change
 * notifier.
 */
package com.velnenor.smartwear.smartwakeup.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class SmartWakeUpAlarmSettingsDb implements SmartWakeUpAlarmSettings {

    /**
     * Fired after a delete and after a successful save.
     */
    private final ChangeNotifier configurationNotifier;
    /**
     * Fired after every change that fires configurationNotifier, and also after one-shot alarms
     * are disabled.
     */
    private final ChangeNotifier fullChangeNotifier;
    private final SmartWakeUpAlarmDbHelper dbHelper;
    /**
     * Caps the number of stored alarms and is the exclusive upper bound for the _id values given
     * to new alarms, so ids run from 0 to 4.
     */
    private final int maxAlarms = 5;

    public SmartWakeUpAlarmSettingsDb(Context context) {
        configurationNotifier = new ChangeNotifier();
        fullChangeNotifier = new ChangeNotifier();
        dbHelper = new SmartWakeUpAlarmDbHelper(context);
    }

    @Override
    public final void registerFullChangeListener(SmartWakeUpAlarmSettingsChangeListener listener) {
        fullChangeNotifier.addListener(listener);
    }

    @Override
    public final void unregisterFullChangeListener(SmartWakeUpAlarmSettingsChangeListener listener) {
        fullChangeNotifier.removeListener(listener);
    }

    @Override
    public final void registerConfigurationChangeListener(SmartWakeUpAlarmSettingsChangeListener
                                                                  listener) {
        configurationNotifier.addListener(listener);
    }

    @Override
    public final void unregisterConfigurationChangeListener(SmartWakeUpAlarmSettingsChangeListener
                                                                    listener) {
        configurationNotifier.removeListener(listener);
    }

    /**
     * Returns every row as a SmartWakeUpAlarm, earliest time of day first; an empty table or a
     * null cursor gives an empty list. The lock is reentrant, so checkOverlaps can call this from
     * inside the synchronized save methods.
     */
    private synchronized ArrayList loadAlarms() {
        ArrayList alarms = new ArrayList();

        Cursor cursor = null;
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = dbHelper.getWritableDatabase();

            String orderBy = "hour asc, minute asc";
            cursor = writableDatabase.query(
                    "alarm", null, null, null, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The alarm is built from the cursor's current row, so it must be created
                    // before moveToNext moves on.
                    SmartWakeUpAlarm alarm = new SmartWakeUpAlarm(cursor);
                    alarms.add(alarm);

                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed before the database it came from.
            if (cursor != null) {
                cursor.close();
            }
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
        return alarms;
    }

    @Override
    public final List getAlarms() {
        // This method takes no lock of its own; loadAlarms takes it.
        return loadAlarms();
    }

    @Override
    public final synchronized void deleteAlarm(SmartWakeUpAlarm alarm) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = dbHelper.getWritableDatabase();

            // Rows are matched by the alarm's databaseId; if the row is already gone, zero rows
            // are deleted and no listener is notified.
            String[] whereArgs = {String.valueOf(alarm.databaseId)};
            int rowsDeleted = writableDatabase.delete("alarm",
                    "_id = ?", whereArgs);

            if (rowsDeleted > 0) {
                fullChangeNotifier.notifyChange(null);
                configurationNotifier.notifyChange(null);
            }
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    /**
     * Shared by all three disable paths: it clears the enabled flag and the stored one-shot time
     * and leaves the other columns unchanged.
     */
    private static ContentValues getDisableContentValues() {
        ContentValues values = new ContentValues();
        values.put("enabled", 0);
        values.put("one_shot_alarm_time", 0);
        return values;
    }

    @Override
    public final synchronized void disableAlarmIfOneShot(int index) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = dbHelper.getWritableDatabase();
            ContentValues values = getDisableContentValues();

            // The repeat = 0 condition limits the update to one-shot alarms, so a repeating alarm
            // with this _id is left alone and nothing is notified; the index argument is matched
            // against _id.
            String where = "_id = ? AND repeat = ?";
            String[] whereArgs = {String.valueOf(index), 0 + ""};
            int rowsUpdated = writableDatabase.update("alarm", values,
                    where, whereArgs);

            if (rowsUpdated > 0) {
                fullChangeNotifier.notifyChange(null);
            }
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    @Override
    public final synchronized void disableOneShotAlarmsNotInList(List indexes) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = dbHelper.getWritableDatabase();
            ContentValues values = getDisableContentValues();

            // With indexes [1, 3] the clause becomes "repeat = 0 AND _id NOT IN (1, 3 )", while an
            // empty list disables every one-shot alarm. The ids are written into the SQL text
            // itself, so whereArgs is null.
            String where = "repeat" + " = " + 0;

            if (indexes.size() != 0) {
                where += " AND " + "_id" + " NOT IN (";
                for (int i = 0; i < indexes.size(); i++) {
                    where += indexes.get(i);
                    if (i < indexes.size() - 1) {
                        where += ", ";
                    }
                }
                where += " )";
            }
            int rowsUpdated = writableDatabase.update("alarm", values,
                    where, null);

            if (rowsUpdated > 0) {
                fullChangeNotifier.notifyChange(null);
            }
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    /**
     * Lists every row's _id in ascending order; the caller supplies an open database, and this
     * method leaves it open.
     */
    private static List getAllAlarmIndexes(SQLiteDatabase writableDatabase) {
        List indexes = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = writableDatabase.query(
                    "alarm", new String[]{"_id"}, null, null, null, null, "_id asc");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Each id is boxed to Integer, so the caller's contains(i), which also boxes,
                    // compares by value.
                    indexes.add(Integer
                            .valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id"))));

                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return indexes;
    }

    /**
     * Checks whether saving the specified SmartWakeUpAlarm would result in alarms with
     * overlapping active times, and if so throws a SmartWakeUpAlarmOverlapException.
     *
     * @param candidate a candidate alarm
     * @param now the current time
     * @throws SmartWakeUpAlarmOverlapException
     */
    private void checkOverlaps(SmartWakeUpAlarm candidate,
                               Calendar now) throws SmartWakeUpAlarmOverlapException {
        // Reloads the stored alarms on each call, so the check sees every row written so far.
        List currentAlarms = loadAlarms();
        List overlappingAlarms = new ArrayList();

        for (Object currentAlarm : currentAlarms) {
            SmartWakeUpAlarm currentAlarmCasted = (SmartWakeUpAlarm) currentAlarm;
            // Skipping the row that has the candidate's own id lets an edited alarm replace its
            // earlier version; a new alarm has id -1 and skips nothing.
            if (currentAlarmCasted.databaseId != candidate.databaseId &&
                    candidate.overlaps(currentAlarmCasted, now)) {
                overlappingAlarms.add(currentAlarmCasted);
            }
        }
        // All conflicts are collected before the throw, so the exception carries the whole list
        // rather than only the first one.
        if (overlappingAlarms.size() > 0) {
            throw new SmartWakeUpAlarmOverlapException(overlappingAlarms);
        }
    }

    @Override
    public final synchronized SmartWakeUpAlarm saveAlarm(SmartWakeUpAlarm candidate,
                                                         Calendar now)
            throws SmartWakeUpAlarmOverlapException {

        // This runs before the overlap check and the write, so both of them work with the
        // candidate as updated for now.
        candidate.calculateAndSetOneShotAlarmTimeIfEnabled(now);
        checkOverlaps(candidate, now);
        return saveAlarmAssumingNotOverlapping(candidate);
    }

    @Override
    public final synchronized SmartWakeUpAlarm saveAlarmAndDisableConflicts(
            SmartWakeUpAlarm candidate, Calendar now) {

        candidate.calculateAndSetOneShotAlarmTimeIfEnabled(now);
        try {
            // When nothing overlaps, the catch block is skipped and the candidate is saved
            // directly.
            checkOverlaps(candidate, now);
        } catch (SmartWakeUpAlarmOverlapException e) {
            List overlappingAlarms = e.alarms;

            SQLiteDatabase writableDatabase = null;
            try {
                writableDatabase = dbHelper.getWritableDatabase();

                ContentValues values = getDisableContentValues();

                // The exception is only thrown with at least one alarm, so the IN list is never
                // empty; ids 2 and 4 give "_id IN (2, 4 )".
                String where = "_id" + " IN (";
                for (int i = 0; i < overlappingAlarms.size(); i++) {
                    where += ((SmartWakeUpAlarm) overlappingAlarms.get(i)).databaseId;
                    if (i < overlappingAlarms.size() - 1) {
                        where += ", ";
                    }
                }
                where += " )";

                // This update fires no notifier of its own; the save below notifies listeners if
                // it writes its row.
                writableDatabase.update("alarm", values, where, null);
            } finally {
                if (writableDatabase != null) {
                    writableDatabase.close();
                }
            }
        }

        // No second overlap check is run after the conflicting alarms are disabled.
        return saveAlarmAssumingNotOverlapping(candidate);
    }

    private SmartWakeUpAlarm saveAlarmAssumingNotOverlapping(SmartWakeUpAlarm candidate) {
        SQLiteDatabase writableDatabase = null;
        try {
            boolean isSaved = true;

            writableDatabase = dbHelper.getWritableDatabase();

            // An id of -1 marks an alarm that has never been stored, so it is inserted; any other
            // id updates the existing row.
            if (candidate.databaseId == -1) {
                List indexesInUse = getAllAlarmIndexes(writableDatabase);

                int newIndex = -1;
                // Picks the lowest free id: with 0, 1 and 3 in use, newIndex becomes 2. When 0 to
                // 4 are all taken, none is found and an IllegalStateException is thrown before
                // anything is written.
                for (int i = 0; i < maxAlarms; i++) {
                    if (!indexesInUse.contains(i)) {
                        newIndex = i;
                        break;
                    }
                }

                if (newIndex == -1) {
                    throw new IllegalStateException("Max number of alarms exceeded.");
                }

                // The id is assigned before getContentValues is called for the insert.
                candidate.databaseId = newIndex;
                long rowIDEntered =
                        writableDatabase.insert("alarm", null, candidate
                                .getContentValues());
                // SQLiteDatabase.insert returns -1 on error; in that case no listener is notified,
                // but the candidate is still returned.
                if (rowIDEntered == -1) {
                    isSaved = false;
                }
            } else {
                String[] arg = {String.valueOf(candidate.databaseId)};
                int rowUpdated = writableDatabase
                        .update("alarm",
                                candidate.getContentValues(),
                                "_id=?",
                                arg
                        );

                // Zero updated rows means no stored alarm has this id.
                if (rowUpdated == 0) {
                    isSaved = false;
                }
            }

            // Listeners are told only about writes that took effect.
            if (isSaved) {
                configurationNotifier.notifyChange(null);
                fullChangeNotifier.notifyChange(null);
            }
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }

        // The same object is returned, now carrying its newly assigned id if it was inserted.
        return candidate;
    }

    @Override
    public final int getMaxAllowedAlarms() {
        return maxAlarms;
    }
}
