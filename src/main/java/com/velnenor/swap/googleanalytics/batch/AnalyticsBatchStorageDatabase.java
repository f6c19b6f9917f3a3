/*
 * Persists batched analytics events in an SQLite table named event, keeping one row per category,
 * action and label and summing values when that triple is added again. Each public data method
 * opens a writable database from the helper and closes it in a finally block. Those methods are
 * synchronized, so the lookup-then-write in addEvent cannot interleave with another call on the
 * same instance. Listeners are told about successful inserts and updates, but not about deletions.
 */
package com.velnenor.swap.googleanalytics.batch;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnenor.smartwear.hostapp.utils.DirectChangeNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * The database handler for storing batched events to an instance of {@link AnalyticsEvent}.
 * Batched events can later be dispatched or deleted using {@link #getAllEvents()} and {@link
 * #deleteAllEvents()}.
 */
public final class AnalyticsBatchStorageDatabase implements AnalyticsBatchStorage {
    private final AnalyticsBatchDatabaseHelper dbHelper;
    /**
     * Holds the listeners added through registerListener; changes are announced with a null
     * source.
     */
    private DirectChangeNotifier notifier = new DirectChangeNotifier();

    public AnalyticsBatchStorageDatabase(Context context) {
        dbHelper = new AnalyticsBatchDatabaseHelper(context);
    }

    /**
     * Returns the first stored row matching all three fields, or null when none matches; addEvent
     * uses it to choose between insert and update.
     */
    private AnalyticsEvent getEvent(String category, String action,
                                    String label) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();

            String selection = "category = ? AND action = ? AND label = ? ";
            String[] selectionArgs = {category, action, label};

            // Query for items from the database and get a cursor back
            cursor = db.query("event", null,
                    selection, selectionArgs, null, null, null
            );
            // moveToFirst positions the cursor on the first row so fromCursor can read it; an
            // empty result yields null.
            if (cursor == null || !cursor.moveToFirst()) {
                // We found nothing in database, return null
                return null;
            }
            return AnalyticsEvent.fromCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public final synchronized void addEvent(String category, String action,
                                      String label, long value) {
        // This lookup decides whether the event becomes a new row or is merged into an existing
        // one.
        AnalyticsEvent existingEvent = getEvent(category, action, label);

        // Insert new event if no event exists,
        if (existingEvent == null) {
            AnalyticsEvent event = new AnalyticsEvent(category, action, label, value);
            SQLiteDatabase db = null;
            boolean inserted;
            try {
                db = dbHelper.getWritableDatabase();

                long newRowId = db.insert("event", null, event.getContentValues());
                // insert returns -1 on failure, so listeners are notified only when a row was
                // actually written.
                inserted = (newRowId != -1);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
            if (inserted) {
                notifier.notifyChange(null);
            }
        } else {
            // Update existing event in the database if found
            existingEvent.value += value;
            SQLiteDatabase db = null;
            int updated;
            try {
                db = dbHelper.getWritableDatabase();

                // The row is matched by its _id. For example, a stored value of 3 plus an added 1
                // is written back as 4.
                updated = db
                        .update("event", existingEvent.getContentValues(), "_id = ?",
                                new String[]{Long.toString(existingEvent.rowId)});
            } finally {
                if (db != null) {
                    db.close();
                }
            }
            // A count of zero means no row changed, so no notification is sent.
            if (updated > 0) {
                notifier.notifyChange(null);
            }
        }
    }

    @Override
    public final synchronized List getAllEvents() {
        SQLiteDatabase db = null;
        List<AnalyticsEvent> events = new ArrayList<>();
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();

            // Query to get all currently batched events from the database
            cursor = db
                    .query("event", null, null,
                            null, null, null, null
                    );
            // Reads every row in order; an empty table gives an empty list, never null.
            while (cursor != null && cursor.moveToNext()) {
                events.add(AnalyticsEvent.fromCursor(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return events;
    }

    @Override
    public final synchronized void deleteAllEvents() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // A null where clause removes every row. No notification follows, so clearing the
            // store does not trigger listeners.
            db.delete("event", null, null);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public final void registerListener(AnalyticsBatchStorageListener listener) {
        // Listeners added here receive the change notifications from addEvent.
        notifier.addListener(listener);
    }
}
