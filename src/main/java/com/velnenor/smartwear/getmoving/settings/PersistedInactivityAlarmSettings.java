/*
 * Keeps alarm settings in two stores: alarm rows in the SQLite table through the helper, and the
 * inactivity time, card flag and soft-setup flag as keyed values in persistent storage. Each
 * database method opens the database, runs its work and closes it in a finally block. The alarm
 * methods are synchronized on this object, so an overlap check and the write after it cannot
 * interleave with another caller. Saving checks overlaps against freshly loaded alarms, then
 * inserts or updates; changes notify registered listeners without a payload, so listeners reload.
 */
package com.velnenor.smartwear.getmoving.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnenor.smartwear.getmoving.R;
import com.velnenor.smartwear.hostapp.storage.PersistentStorage;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Inactivity alarm settings, with the alarms kept in a local database and the general settings
 * kept in persistent storage.
 */
public final class PersistedInactivityAlarmSettings implements InactivityAlarmSettings {

    /**
     * Holds registered listeners; notifyChange is always passed null, so listeners learn only that
     * something changed.
     */
    private final ChangeNotifier changeNotifier = new ChangeNotifier();
    private final InactivityAlarmDbHelper dbHelper;
    private final int maxAlarms;
    private final String maxInactivityTimeKey;
    private final String showCardKey;
    private final String softSetupDismissedKey;
    private final PersistentStorage storage;

    public PersistedInactivityAlarmSettings(final Context context, final PersistentStorage storage) {
        dbHelper = new InactivityAlarmDbHelper(context);
        // Cap on stored alarms, enforced only when inserting a new alarm.
        maxAlarms = 4;
        // Storage keys come from string resources; changing a resource value makes values stored
        // under the old key unreachable.
        maxInactivityTimeKey = context.getString(R.string.gm_preference_key_max_inactivity_time);
        showCardKey = context.getString(R.string.gm_preference_key_show_card);
        softSetupDismissedKey = context.getString(R.string.gm_preference_key_soft_setup_dismissed);
        this.storage = storage;
    }

    @Override
    public void registerChangeListener(InactivityAlarmChangeListener listener) {
        changeNotifier.addListener(listener);
    }

    @Override
    public void unregisterChangeListener(InactivityAlarmChangeListener listener) {
        changeNotifier.removeListener(listener);
    }

    @Override
    public List getAlarms() {
        return loadAlarms();
    }

    /**
     * Each call builds a new list from a fresh query, sorted by start hour then minute, so edits
     * to returned alarms reach the database only when saved.
     */
    private synchronized ArrayList loadAlarms() {
        final ArrayList<InactivityAlarm> inactivityAlarms = new ArrayList<InactivityAlarm>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.query(InactivityAlarmTable.TABLE_NAME, null, null, null, null, null,
                    "start_hour asc, start_minute asc");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        inactivityAlarms.add(new InactivityAlarm(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return inactivityAlarms;
    }

    @Override
    public synchronized InactivityAlarm getAlarm(final long alarmId) {
        InactivityAlarm inactivityAlarm = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Matches the row id with a limit of 1; returns null when no row matches.
            cursor = db.query(InactivityAlarmTable.TABLE_NAME, null, "_id = ?", new String[] {
                    String.valueOf(Long.toString(alarmId))
            }, null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                inactivityAlarm = new InactivityAlarm(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return inactivityAlarm;
    }

    @Override
    public synchronized void deleteAlarm(final InactivityAlarm alarm) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // An unsaved alarm has index -1, which matches no row, so the count is 0 and listeners
            // are not notified.
            final int count = db.delete(InactivityAlarmTable.TABLE_NAME, "_id = ?", new String[] {
                    String.valueOf(alarm.alarmIndex)
            });
            if (count > 0) {
                changeNotifier.notifyChange(null);
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Runs on the caller's open database, which stays open; only the cursor is closed here.
     */
    private int getNumberOfSavedAlarms(final SQLiteDatabase db) {
        Cursor c = null;
        try {
            c = db.query(InactivityAlarmTable.TABLE_NAME, new String[] {
                    "_id"
            }, null, null, null, null, "_id asc");
            if (c != null) {
                return c.getCount();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // If query was unsuccessful, return the max value. This is to ensure caution in the
        // calling instance. Shouldn't occur.
        return maxAlarms;
    }

    /**
     * Rows with the alarm's own index are skipped, so re-saving an edited alarm is not compared
     * with its stored copy; overlaps also returns false when either alarm is disabled, so saving a
     * disabled alarm never conflicts.
     */
    private void checkOverlaps(final InactivityAlarm alarm) throws InactivityAlarmOverlapException {
        final List alarms = loadAlarms();
        final List overlappingAlarms = new ArrayList();
        for (final Object object : alarms) {
            final InactivityAlarm other = (InactivityAlarm) object;
            if (other.alarmIndex != alarm.alarmIndex && alarm.overlaps(other)) {
                overlappingAlarms.add(other);
            }
        }
        if (overlappingAlarms.size() > 0) {
            throw new InactivityAlarmOverlapException(overlappingAlarms);
        }
    }

    @Override
    public synchronized InactivityAlarm saveAlarm(final InactivityAlarm alarm)
            throws InactivityAlarmOverlapException {
        // The repeat check comes before the overlap check, so an alarm with no days gets
        // IllegalArgumentException rather than an overlap exception.
        if (alarm.repeat.isOneShotAlarm()) {
            throw new IllegalArgumentException("The alarm must repeat at least once to be saved");
        }

        checkOverlaps(alarm);
        return saveAlarmAssumingNotOverlapping(alarm);
    }

    @Override
    public synchronized InactivityAlarm saveAlarmAndDisableConflicts(final InactivityAlarm alarm) {
        try {
            // An overlap exception carries the conflicting alarms; they are all disabled in one
            // update before this alarm is saved.
            checkOverlaps(alarm);
        } catch (final InactivityAlarmOverlapException e) {
            final List conflicts = e.overlappingAlarms;

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                final ContentValues values = new ContentValues();
                values.put(InactivityAlarmTable.ENABLED, 0);
                final String where = buildWhereClauseDisablingConflictingAlarms(conflicts);
                // The where clause holds the conflicts' row ids directly, so no selection
                // arguments are passed.
                db.update(InactivityAlarmTable.TABLE_NAME, values, where, null);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }

        return saveAlarmAssumingNotOverlapping(alarm);
    }

    private InactivityAlarm saveAlarmAssumingNotOverlapping(final InactivityAlarm alarm) {
        // Index -1 means insert; any other value means update of the row with that id.
        final boolean addingNewAlarm = alarm.alarmIndex == -1L;
        SQLiteDatabase db = null;
        boolean changed = false;
        try {
            db = dbHelper.getWritableDatabase();
            if (addingNewAlarm) {
                // The cap applies only to inserts, so editing an existing alarm works even at the
                // limit.
                if (getNumberOfSavedAlarms(db) >= maxAlarms) {
                    throw new IllegalStateException("Max number of alarms exceeded.");
                }
                // insert returns the new row id, or -1 on failure, which leaves the alarm unsaved
                // and skips notification.
                alarm.alarmIndex = db.insert(InactivityAlarmTable.TABLE_NAME, null,
                        alarm.getContentValues());
                changed = alarm.alarmIndex != -1L;
            } else {
                // An update that matches no row, such as a deleted alarm, returns 0 and notifies
                // no one.
                changed = db.update(InactivityAlarmTable.TABLE_NAME, alarm.getContentValues(),
                        "_id=?", new String[] {
                                String.valueOf(alarm.alarmIndex)
                        }) != 0;
            }
            if (changed) {
                changeNotifier.notifyChange(null);
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return alarm;
    }

    /**
     * Builds an IN list of row ids: ids 3 and 5 give "_id IN (3, 5 )". It is called only with the
     * list from an overlap exception, which is non-empty.
     */
    private static String buildWhereClauseDisablingConflictingAlarms(
            final List overlappingAlarms) {
        final StringBuilder sb = new StringBuilder();
        sb.append(InactivityAlarmTable._ID).append(" IN (");
        for (int i = 0; i < overlappingAlarms.size(); i++) {
            final InactivityAlarm inactivityAlarm = (InactivityAlarm) overlappingAlarms.get(i);
            sb.append(inactivityAlarm.alarmIndex);
            if (i < overlappingAlarms.size() - 1) {
                sb.append(", ");
            }
        }
        sb.append(" )");
        return sb.toString();
    }

    @Override
    public int getMaxAllowedAlarms() {
        return maxAlarms;
    }

    @Override
    public int getMaxInactivityTime() {
        // Defaults to 60 minutes when nothing is stored.
        return storage.getInt(maxInactivityTimeKey, 60);
    }

    @Override
    public void setMaxInactivityTime(int minutes) {
        storage.putInt(maxInactivityTimeKey, minutes);
        // Listeners are notified after every write, even if the value did not change.
        changeNotifier.notifyChange(null);
    }

    @Override
    public boolean isGetMovingCardEnabled() {
        // The card is shown by default.
        return storage.getBoolean(showCardKey, true);
    }

    @Override
    public void setGetMovingCardEnabled(boolean enabled) {
        storage.putBoolean(showCardKey, enabled);
        changeNotifier.notifyChange(null);
    }

    @Override
    public boolean isSoftSetupDismissed() {
        // Soft setup counts as not dismissed until dismissSoftSetup stores true; nothing here
        // resets it.
        return storage.getBoolean(softSetupDismissedKey, false);
    }

    @Override
    public void dismissSoftSetup() {
        storage.putBoolean(softSetupDismissedKey, true);
        changeNotifier.notifyChange(null);
    }
}
