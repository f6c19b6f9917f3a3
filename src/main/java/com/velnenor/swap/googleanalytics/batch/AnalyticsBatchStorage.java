/*
 * Declares a store that collects analytics events, returns or clears them all together, and
 * notifies registered listeners of changes.
 */
package com.velnenor.swap.googleanalytics.batch;

import java.util.List;

/**
 * Storage for batching events.
 */
public interface AnalyticsBatchStorage {
    void addEvent(String category, String action, String label,
                  long value);

    List getAllEvents();

    void deleteAllEvents();

    void registerListener(AnalyticsBatchStorageListener listener);
}
