package com.velnenor.swap.googleanalytics.batch;

/**
 * Storage for a time-stamp.
 */
public interface AnalyticsBatchTimeStorage {
    /**
     * Holds the time of the last dispatch, in the same units as CurrentTimeProvider.
     */
    void setTime(long currentTime);

    long getTime();
}
