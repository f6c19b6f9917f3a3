/*
 * Stores fitness tracking events in a content-provider table and reads them back by type. Incoming
 * events become rows carrying the configured product name and an integer activity type. The rows
 * are bulk-inserted, and then any row whose end time is more than 31 days before the injected
 * clock's time is deleted. Reads filter by activity type and minimum end time, newest first, and
 * rebuild events that also carry the row's stored timestamp. The integer codes are produced by
 * translateFromFitnessType and decoded by the switch in getEventsWithType, so both must stay in
 * step.
 */
package com.velnenor.smartwear.fitnesstracking.localstorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velnenor.smartwear.fitnesstracking.DefaultFitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEventConsumer;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * In this class, fitness tracking events are stored and can be retrieved.
 * <p>
 * This class has the following dependencies:
 * <ul>
 *     <li>The application context is needed to create a content resolver.</li>
 *     <li>The product name is needed to know which product that delivered the events and will be
 *     added into the database together with the events.</li>
 * </ul>
 */
public class LocalStorage implements FitnessTrackingEventConsumer {

    private static final Class classRef = LocalStorage.class;

    /**
     * Retention window of 31 days, which is 2,678,400,000 ms; every add purges rows that ended
     * before now minus this.
     */
    private static final long retentionMillis = TimeUnit.DAYS.toMillis(31);

    /**
     * Used to reach the content resolver for insert, delete and query.
     */
    private final Context context;

    /**
     * Written into the product_name column of each inserted row; reads do not use it.
     */
    private final String productName;

    /**
     * Target of every insert, delete and query, so the column names used below must exist in this
     * table.
     */
    private final Uri eventsUri;

    /**
     * Supplies "now" for the retention cutoff instead of the system clock.
     */
    private final CurrentTimeProvider timeProvider;

    private final ChangeNotifier changeNotifier;

    /**
     * Provides callback interface for getting current time.
     */
    public interface CurrentTimeProvider {
        /**
         * Get the current time as millis.
         *
         * @return The time.
         */
        long getTimeInMillis();
    }

    /**
     * Creates a new instance.
     *
     * @param context Context; the application context.
     * @param productName The product name stored together with the events.
     * @param timeProvider provides time of now.
     * @param eventsUri The URI of the fitness events table to work with.
     */
    public LocalStorage(Context context,
                        String productName,
                        CurrentTimeProvider timeProvider,
                        Uri eventsUri) {
        this.context = context;
        this.productName = productName;
        this.eventsUri = eventsUri;
        this.timeProvider = timeProvider;
        this.changeNotifier = new ChangeNotifier();
    }

    /**
     * Converts each event to a row, inserts all rows in one resolver call, then purges expired
     * rows. An event whose type maps to -1 produces no row. An input made only of such events
     * still calls bulkInsert with an empty array and still runs the purge.
     */
    @Override
    public final void addFitnessTrackingEvents(List events) {
        try {
            List<ContentValues> valuesList = new ArrayList<>();
            for (FitnessTrackingEvent event : (List<FitnessTrackingEvent>) events) {
                int type = translateFromFitnessType(event.getType());
                ContentValues values;
                // -1 marks a type with no stored code, so the event is dropped rather than written
                // with an invalid activity_type.
                if (type == -1) {
                    values = null;
                } else {
                    values = new ContentValues();
                    values.put(
                            "identity",
                            event.getIdentity());
                    values.put(
                            "start_time",
                            event.getStartTime());
                    values.put(
                            "end_time",
                            event.getEndTime());
                    values.put(
                            "product_name",
                            productName);
                    values.put(
                            "activity_type",
                            type);
                    values.put(
                            "activity_data",
                            event.getData());
                }
                if (values != null) {
                    valuesList.add(values);
                }
            }
            // One bulkInsert hands the provider the whole batch at once instead of one insert per
            // event.
            int noOfInsertedEvents = context.getContentResolver()
                    .bulkInsert(eventsUri, valuesList.toArray(new ContentValues[valuesList.size()]));

            // Delete old entries
            long initPreserveTimeMillis = timeProvider.getTimeInMillis() - retentionMillis;
            // This runs after the insert, so freshly added events that ended more than 31 days ago
            // are removed in the same call. Example: with the clock at 3,000,000,000 ms the cutoff
            // is 321,600,000. A row with end_time 321,599,999 is deleted, and one at exactly
            // 321,600,000 is kept.
            int delEvents = context.getContentResolver()
                    .delete(eventsUri,
                            "end_time < ?",
                            new String[]{String.valueOf(initPreserveTimeMillis)});
        } catch (Exception e) {
        }
    }

    /**
     * Retrieves the newest fitness events from the database with the specific fitness
     * type and an end time at or after the specified timestamp.
     *
     * @param startOfTheDay The start of the day to search the events from
     * @param type The fitness type.
     * @param limit the maximum returned events
     * @return A list containing the events matching the search.
     */
    public final List getEventsWithType(long startOfTheDay, FitnessType type, int limit) {
        List<DefaultFitnessTrackingEvent> events = new ArrayList();
        // An unmapped type returns an empty list without querying. A null type throws
        // NullPointerException in the switch of translateFromFitnessType.
        int typeId = translateFromFitnessType(type);
        if (typeId != -1) {
            // Selects rows of the type whose end_time is at or after startOfTheDay. The limit
            // travels inside the sort-order argument as "end_time DESC LIMIT n", so limit 1 asks
            // for only the newest matching row.
            Cursor cursor = context.getContentResolver().query(
                    eventsUri,
                    null,
                    "activity_type=? AND end_time>=?",
                    new String[] { String.valueOf(typeId), String.valueOf(startOfTheDay) },
                    "end_time DESC LIMIT " + limit);
            // A null cursor yields an empty list.
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(
                                cursor.getColumnIndexOrThrow("_id"));
                        long startTime = cursor.getLong(
                                cursor.getColumnIndexOrThrow("start_time"));
                        long endTime = cursor.getLong(
                                cursor.getColumnIndexOrThrow("end_time"));
                        String identity = cursor.getString(
                                cursor.getColumnIndexOrThrow("identity"));
                        int activityType = cursor.getInt(
                                cursor.getColumnIndexOrThrow("activity_type"));
                        FitnessType eventType = null;
                        // Inverse of translateFromFitnessType. A new type must be added to both
                        // switches, or its rows will be written but never read back.
                        switch (activityType) {
                            case 0:
                                eventType = FitnessType.WALK;
                                break;
                            case 1:
                                eventType = FitnessType.RUN;
                                break;
                            case 2:
                                eventType = FitnessType.STAIRS_UP;
                                break;
                            case 3:
                                eventType = FitnessType.STAIRS_DOWN;
                                break;
                            case 4:
                                eventType = FitnessType.STILL;
                                break;
                            case 5:
                                eventType = FitnessType.LIGHT_SLEEP;
                                break;
                            case 6:
                                eventType = FitnessType.DEEP_SLEEP;
                                break;
                            case 8:
                                eventType = FitnessType.HEART_RATE;
                                break;
                            case 9:
                                eventType = FitnessType.STRESS;
                                break;
                            case 10:
                                eventType = FitnessType.OTHER;
                                break;
                            default:
                                // Unknown stored types are skipped
                                break;
                        }
                        DefaultFitnessTrackingEvent event = null;
                        // activity_data and event_timestamp are read only for rows whose type is
                        // known.
                        if (eventType != null) {
                            int data = cursor.getInt(
                                    cursor.getColumnIndexOrThrow("activity_data"));
                            // Timestamp.valueOf accepts only the JDBC text form yyyy-mm-dd
                            // hh:mm:ss[.fffffffff]. It throws IllegalArgumentException for null or
                            // any other text, and that exception leaves this method after the
                            // cursor is closed.
                            Timestamp timestamp = Timestamp.valueOf(cursor.getString(
                                    cursor.getColumnIndexOrThrow("event_timestamp")));
                            event = new TimestampedDefaultFitnessTrackingEvent(
                                    id,
                                    startTime,
                                    endTime,
                                    identity,
                                    eventType,
                                    data,
                                    timestamp.getTime());
                        }
                        if (event != null) {
                            events.add(event);
                        }
                    }
                } finally {
                    // Closing in finally releases the cursor even when a column lookup or a
                    // timestamp parse throws.
                    cursor.close();
                }
            }
        }
        return events;
    }

    /**
     * Maps a fitness type to the code stored in activity_type: WALK through DEEP_SLEEP take 0 to
     * 6, HEART_RATE takes 8, STRESS 9 and OTHER 10, and any other value gets -1. Stored rows
     * depend on these codes, so renumbering breaks the reading of existing data.
     */
    private static int translateFromFitnessType(FitnessType eventType) {
        int typeId;
        switch (eventType) {
            case WALK:
                typeId = 0;
                break;
            case RUN:
                typeId = 1;
                break;
            case STAIRS_UP:
                typeId = 2;
                break;
            case STAIRS_DOWN:
                typeId = 3;
                break;
            case STILL:
                typeId = 4;
                break;
            case LIGHT_SLEEP:
                typeId = 5;
                break;
            case DEEP_SLEEP:
                typeId = 6;
                break;
            case HEART_RATE:
                typeId = 8;
                break;
            case STRESS:
                typeId = 9;
                break;
            case OTHER:
                typeId = 10;
                break;
            default:
                typeId = -1;
        }
        return typeId;
    }

    /**
     * Event read from storage that also keeps the row's event_timestamp, converted to epoch
     * milliseconds with Timestamp.getTime.
     */
    static final class TimestampedDefaultFitnessTrackingEvent extends DefaultFitnessTrackingEvent {
        private final long timestamp;
        public TimestampedDefaultFitnessTrackingEvent(int id,
                                                      long startTime,
                                                      long endTime,
                                                      String identity,
                                                      FitnessType type,
                                                      int data,
                                                      long timestamp) {
            super(id, startTime, endTime, identity, type, data);
            this.timestamp = timestamp;
        }

    }
}
