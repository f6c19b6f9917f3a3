/*
 * Reports at most one "sleep" analytics batch event per day from incoming fitness tracking events.
 * For each light or deep sleep event, it compares the start time with the last reported start time
 * kept in persistent storage. When the event is more than a day later, it sends the event and
 * stores the new time.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fitnesstracking;

import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEventConsumer;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.hostapp.storage.PersistentStorage;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Enables analytics for the sleep fitness tracking type that is triggered once per day.
 */
public final class FitnessTrackingSleepAnalytics implements FitnessTrackingEventConsumer {
    private static final String PREF_KEY_LAST_TRACKED_SLEEP_TIME = "pref_key_last_tracked_sleep_time";

    private final long minIntervalMillis;
    private final AnalyticsController analytics;
    private final PersistentStorage storage;

    public FitnessTrackingSleepAnalytics(AnalyticsController analytics, PersistentStorage storage) {
        this.minIntervalMillis = TimeUnit.DAYS.toMillis(1);
        this.analytics = analytics;
        this.storage = storage;
    }

    @Override
    public void addFitnessTrackingEvents(List events) {
        for (FitnessTrackingEvent event : (List<FitnessTrackingEvent>) events) {
            if (event.getType() == FitnessType.LIGHT_SLEEP
                    || event.getType() == FitnessType.DEEP_SLEEP) {
                // The comparison is strict. With a last stored time T, an event starting at T +
                // 86,400,000 ms is skipped, and one starting at T + 86,400,001 ms is reported.
                boolean timerElapsed
                        = event.getStartTime() > storage.getLong(
                        PREF_KEY_LAST_TRACKED_SLEEP_TIME) + minIntervalMillis;
                if (timerElapsed) {
                    analytics.addBatchEvent("sleep", "", "");
                    // Storing inside the loop means later events in the same list are measured
                    // against this one.
                    storage.putLong(PREF_KEY_LAST_TRACKED_SLEEP_TIME,
                            event.getStartTime());
                }
            }
        }
    }
}
