/*
 * Takes batches of events, writes them to local storage and LifeLog, and forwards them to the
 * registered consumers, all on the executor. A request for new events goes to every provider, but
 * only once the ready flag is set; calls made before that are dropped, not queued. The sync state
 * is kept in a field that callers read directly, while changes to it reach listeners through the
 * notifier's handler.
 */
package com.velnenor.smartwear.fitnesstracking;

import android.content.Context;

import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogStorage;
import com.velnenor.smartwear.fitnesstracking.localstorage.LocalStorage;
import com.velnenor.smartwear.fitnesstracking.localstorage.LocalStorageAggregator;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * The fitness hub: events from the providers (the band) are stored in the local log and in
 * LifeLog, then handed to every consumer. Sync state changes are told to listeners.
 */
public final class FitnessTrackingController implements FitnessTrackingEventConsumer {
    public final Context context;
    public final LocalStorageAggregator localStorageAggregator;
    private final LocalStorage localStorage;
    private final LifeLogStorage lifeLogStorage;
    private final ExecutorService executor;
    private final ChangeNotifier<FitnessTrackingSyncState> syncStateNotifier = new ChangeNotifier<>();
    /**
     * The copy-on-write lists let the executor iterate while other threads add entries. Each loop
     * sees a snapshot and never throws a ConcurrentModificationException.
     */
    public final Collection<FitnessTrackingEventProvider> eventProviders = new CopyOnWriteArrayList<>();
    public final Collection<FitnessTrackingEventConsumer> eventConsumers = new CopyOnWriteArrayList<>();
    /**
     * Set by the provider once it can deliver events.
     */
    public boolean ready;
    /**
     * Updated at once on the caller's thread, so it can already hold a new state before the
     * listeners are told.
     */
    public FitnessTrackingSyncState syncState = FitnessTrackingSyncState.NOT_STARTED;

    public FitnessTrackingController(Context context, LocalStorage localStorage,
                                     LifeLogStorage lifeLogStorage,
                                     LocalStorageAggregator localStorageAggregator,
                                     ExecutorService executor) {
        this.context = context;
        this.localStorage = localStorage;
        this.lifeLogStorage = lifeLogStorage;
        this.localStorageAggregator = localStorageAggregator;
        this.executor = executor;
    }

    public void addFitnessTrackingEventConsumer(FitnessTrackingEventConsumer consumer) {
        // Duplicates are found by equals, so one consumer is never added twice.
        if (!eventConsumers.contains(consumer)) {
            eventConsumers.add(consumer);
        }
    }

    /**
     * Stores the events and hands them to the consumers on the executor, off the caller's thread.
     */
    @Override
    public void addFitnessTrackingEvents(final List events) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Local storage goes first, then LifeLog, then the consumers. If a step throws,
                // the later steps for this batch do not run.
                localStorage.addFitnessTrackingEvents(events);
                lifeLogStorage.addFitnessTrackingEvents(events);
                for (FitnessTrackingEventConsumer consumer : eventConsumers) {
                    consumer.addFitnessTrackingEvents(events);
                }
            }
        });
    }

    /**
     * Asks every provider for its events, once a provider is ready.
     */
    public void requestFitnessTrackingEvents() {
        // With no providers registered, this does nothing even when ready.
        if (ready) {
            for (FitnessTrackingEventProvider provider : eventProviders) {
                provider.requestEvents();
            }
        }
    }

    /**
     * The listeners are told through the executor, so events added before this call are stored
     * before anyone hears that the sync ended; then on the main thread, one state after the other,
     * so a listener that unregisters on the first state does not hear the next.
     */
    public void setFitnessTrackingSyncState(final FitnessTrackingSyncState state) {
        syncState = state;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The state passed in is captured, so each post announces its own value even if
                // syncState has changed since.
                syncStateNotifier.handler.post(() -> syncStateNotifier.notifyChange(state));
            }
        });
    }

    public void registerSyncStateChangeListener(FitnessTrackingSyncStateChangeListener listener) {
        syncStateNotifier.addListener(listener);
    }

    public void unregisterSyncStateChangeListener(FitnessTrackingSyncStateChangeListener listener) {
        syncStateNotifier.removeListener(listener);
    }
}
