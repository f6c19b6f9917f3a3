/*
 * Builds a FitnessTrackingController on real local and LifeLog storage, with a fixed clock and a
 * single-thread executor. The first test queues events and a sync end behind a blocked task. It
 * then checks that consumers get the events before sync listeners hear the state, and that storage
 * already holds them by then. The second test checks that event providers are asked only once the
 * controller is ready.
 */
package com.velnenor.smartwear.fitnesstracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogSignatureToaster;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogStorage;
import com.velnenor.smartwear.fitnesstracking.lifelog.PersistedLifeLogSettings;
import com.velnenor.smartwear.fitnesstracking.localstorage.ActivityLogProvider;
import com.velnenor.smartwear.fitnesstracking.localstorage.LocalStorage;
import com.velnenor.smartwear.fitnesstracking.localstorage.LocalStorageAggregator;
import com.velnenor.smartwear.hostapp.storage.SharedPrefencesStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FitnessTrackingControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final long now = System.currentTimeMillis();
    /**
     * The clock always returns the same now, so storage and aggregator agree on the time.
     */
    private final LocalStorage storage = new LocalStorage(context, "swr12", () -> now,
            ActivityLogProvider.getContentUriEvents(context));
    /**
     * A single thread runs tasks in submission order, which lets the first test hold back queued
     * work behind one blocking task.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final FitnessTrackingController controller = new FitnessTrackingController(context,
            storage, new LifeLogStorage(context, "swr12", new LifeLogSignatureToaster(context),
                    new PersistedLifeLogSettings(context, new SharedPrefencesStorage(context))),
            new LocalStorageAggregator(storage, () -> now), executor);

    @Test
    public void storesBandEventsAndHandsThemOnBeforeTheSyncEndIsTold() throws Exception {
        // Callbacks may run on the executor thread or the main looper, so the shared list is
        // synchronized.
        final List<String> order = Collections.synchronizedList(new java.util.ArrayList<String>());
        controller.addFitnessTrackingEventConsumer(events -> order.add(events.size() + " events"));
        // Records the state together with how many WALK events storage holds at that moment. This
        // proves whether storing finished before the state was told.
        controller.registerSyncStateChangeListener(state -> order.add(state + ", stored "
                + storage.getEventsWithType(0, FitnessType.WALK, 10).size()));
        // The first task parks the executor on this latch, so the add and the state change below
        // are both queued before either runs.
        CountDownLatch busy = new CountDownLatch(1);
        executor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                // Turns an interruption into a failure instead of letting the task end silently.
                throw new AssertionError(e);
            }
        });

        // As the band bridge does at the end of a sync.
        controller.addFitnessTrackingEvents(Arrays.asList(
                new DefaultFitnessTrackingEvent(now - 60000, now, "band", FitnessType.WALK, 80, null),
                new DefaultFitnessTrackingEvent(now, now, "band", FitnessType.HEART_RATE, 72, null)));
        controller.setFitnessTrackingSyncState(FitnessTrackingSyncState.ENDED_SUCCESS);
        // Releases the parked task. shutdown then lets the queued work finish, and
        // awaitTermination fails the test if it takes more than 5 seconds.
        busy.countDown();
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        // Delivers any callbacks the controller posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        // "2 events" is the consumer receiving both events. "stored 1" counts only the single WALK
        // event, since heart rate is a different type.
        assertEquals(Arrays.asList("2 events", "ENDED_SUCCESS, stored 1"), order);
        assertEquals(FitnessTrackingSyncState.ENDED_SUCCESS, controller.syncState);
        FitnessTrackingEvent walk = (FitnessTrackingEvent)
                storage.getEventsWithType(0, FitnessType.WALK, 10).get(0);
        assertEquals(80, walk.getData());
        // The product name column must hold the "swr12" passed to LocalStorage.
        try (Cursor cursor = context.getContentResolver().query(
                ActivityLogProvider.getContentUriEvents(context), new String[]{"product_name"},
                null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("swr12", cursor.getString(0));
        }
    }

    @Test
    public void asksProvidersForEventsOnlyOnceReady() {
        final int[] requests = {0};
        // The provider counts each request it receives.
        controller.eventProviders.add(() -> requests[0]++);

        controller.requestFitnessTrackingEvents();
        // Before ready is set, the request must not reach any provider.
        assertEquals(0, requests[0]);
        controller.ready = true;
        controller.requestFitnessTrackingEvents();
        assertEquals(1, requests[0]);
    }
}
