package com.velnenor.swap.googleanalytics.batch;

import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Dispatches all the events that are currently in {@link AnalyticsBatchStorageDatabase} to
 * {@link AnalyticsController} <br /> if more than {@link #batchIntervalMillis} has passed since the last dispatch.<br />
 * It does this by listening to the {@link AnalyticsBatchStorage} It also uses an instance  of {@link
 * AnalyticsBatchTimePreferenceStorage} to store previous
 * dispatches' timestamps and {@link CurrentTimeProvider} for getting the current time.
 */
public final class AnalyticsBatchDispatcher implements AnalyticsBatchStorageListener {

    final AnalyticsController controller;
    private final AnalyticsBatchTimeStorage timeStorage;
    private final CurrentTimeProvider timeProvider;
    private final Executor executor;
    final AnalyticsBatchStorage batchStorage;

    /**
     * Dispatch events interval
     */
    public static final long batchIntervalMillis =
            TimeUnit.DAYS.toMillis(7);

    /**
     * Must be registered with batchStorage as a listener, or onChange never fires and nothing is
     * dispatched.
     */
    public AnalyticsBatchDispatcher(Executor executor,
                                    AnalyticsBatchStorage batchStorage, CurrentTimeProvider timeProvider,
                                    AnalyticsController controller, AnalyticsBatchTimeStorage timeStorage) {
        this.executor = executor;
        this.batchStorage = batchStorage;
        this.timeProvider = timeProvider;
        this.controller = controller;
        this.timeStorage = timeStorage;
    }

    /**
     * With no stored time, getTime returns 0, so the first change after install dispatches at
     * once.
     */
    @Override
    public final void onChange(Object source) {
        // Every time the storage has changed, send all events if the dispatch interval has passed.
        if (timeProvider.getCurrentTime() > timeStorage.getTime() + batchIntervalMillis) {
            // The timestamp is stored before the dispatch runs. Changes during the next 7 days are
            // not dispatched, even if this run fails.
            timeStorage.setTime(timeProvider.getCurrentTime());
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // Events added after getAllEvents but before deleteAllEvents are deleted
                    // without being pushed, because the two calls are not atomic together.
                    List<AnalyticsEvent> events = batchStorage.getAllEvents();
                    for (AnalyticsEvent event : events) {
                        // Each stored event is pushed once, with its count as the event value. For
                        // example, three identical batch events become one push with value 3.
                        controller.pushEvent(event.category, event.action, event.label, event
                                .value);
                    }
                    batchStorage.deleteAllEvents();
                }
            });
        }
    }

    /**
     * An interface for objects that wrap the functionality of getting the current time.
     */
    public interface CurrentTimeProvider {
        /**
         * Gives the current time.
         *
         * @return the current time
         */
        long getCurrentTime();
    }
}
