package com.velnenor.swap.googleanalytics;

import com.velnenor.swap.googleanalytics.batch.AnalyticsBatchDispatcher;

import java.util.Calendar;

/**
 * Factory for creating the Google Analytics controller.
 */
public final class GoogleAnalyticsControllerFactory {

    /**
     * Gives the current time taken from {@link Calendar}.
     */
    public static final class CalendarTimeProvider implements AnalyticsBatchDispatcher.CurrentTimeProvider {
        @Override
        public final long getCurrentTime() {
            // Wall-clock milliseconds. A change to the device clock shifts when the next batch
            // dispatch is due.
            return Calendar.getInstance().getTimeInMillis();
        }
    }
}
