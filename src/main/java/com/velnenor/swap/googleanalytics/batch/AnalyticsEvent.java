/*
 * Holds one batched analytics event in memory and maps it to and from rows of the event table by
 * column name. The row id stays -1 until an event is read back through fromCursor. Equality and
 * hashing use category, action, label and value, never the row id.
 */
package com.velnenor.swap.googleanalytics.batch;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

/**
 * A class used only to store events before they are sent to Google Analytics.
 */
final class AnalyticsEvent {
    /**
     * -1 marks an event not read from the database; only the private constructor sets a real id.
     */
    long rowId = -1;
    final String category;
    final String action;
    final String label;
    /**
     * Left mutable so addEvent can add a new count to a stored event before writing it back.
     */
    long value = 1;

    private AnalyticsEvent(long rowId, String category, String action, String label, long value) {
        this.rowId = rowId;
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    AnalyticsEvent(String category, String action, String label, long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    /**
     * _id is left out, so an insert lets SQLite assign the key and an update does not rewrite it.
     */
    final ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("category", category);
        cv.put("action", action);
        cv.put("label", label);
        cv.put("value", value);
        return cv;
    }

    /**
     * Static constructor for a {@link AnalyticsEvent} based on a cursor.
     * @param cursor The cursor to get the full map from.
     * @return An {@link AnalyticsEvent}.
     */
    static AnalyticsEvent fromCursor(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if a named column is absent; the
        // value column is read with getInt.
        return new AnalyticsEvent(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("category")),
                cursor.getString(cursor.getColumnIndexOrThrow("action")),
                cursor.getString(cursor.getColumnIndexOrThrow("label")),
                cursor.getInt(cursor.getColumnIndexOrThrow("value")));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnalyticsEvent)) {
            return false;
        }

        AnalyticsEvent that = (AnalyticsEvent) o;

        // TextUtils.equals treats two null strings as equal, so events with missing labels can
        // still match.
        if (value != that.value) {
            return false;
        }
        if (!TextUtils.equals(action, that.action)) {
            return false;
        }
        if (!TextUtils.equals(category, that.category)) {
            return false;
        }
        return TextUtils.equals(label, that.label);
    }

    @Override
    public final int hashCode() {
        // Null fields hash as 0, which keeps hashing consistent with the null handling in equals.
        int result = (category != null ? category.hashCode() : 0);
        result = 31 * result + (action != null ? action.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        // Folds the 64-bit value into 32 bits, the same way Long.hashCode does; a value of 1
        // contributes 1.
        result = 31 * result + (int) (value ^ (value >>> 32));
        return result;
    }
}
