/*
 * Checks the steps details screen against real fitness storage. A test application supplies the
 * services the screen asks for by name, and it creates the storage, controllers and aggregator
 * lazily on the first lookup of any name. The test stores a walk event and a run event covering
 * the last two minutes and opens the screen for type 1. It waits until the data view has text,
 * then expects the summed count, the steps titles and the button label.
 */
package com.velnenor.smartwear.activitytracking.ui;

import static com.velnenor.hostapp.everest.accessory.BandRadio.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.velnenor.smartwear.activitytracking.R;
import com.velnenor.smartwear.fitnesstracking.DefaultFitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingController;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogController;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogSignatureToaster;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogStorage;
import com.velnenor.smartwear.fitnesstracking.lifelog.PersistedLifeLogSettings;
import com.velnenor.smartwear.fitnesstracking.localstorage.ActivityLogProvider;
import com.velnenor.smartwear.fitnesstracking.localstorage.LocalStorage;
import com.velnenor.smartwear.fitnesstracking.localstorage.LocalStorageAggregator;
import com.velnenor.smartwear.hostapp.storage.SharedPrefencesStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(application = ActivityTrackingDetailsActivityTest.App.class)
public class ActivityTrackingDetailsActivityTest {

    /**
     * Holds the services the screen looks up, built as the app builds them.
     */
    public static class App extends Application {
        /**
         * Shared by the controllers built below, and reachable by the test so it can insert events
         * directly.
         */
        LocalStorage storage;
        Object lifeLog;
        Object fitness;
        Object activityTracking;

        @Override
        public Object getSystemService(String name) {
            // The null check means everything is built once, on the first getSystemService call
            // with any name, framework names included.
            if (storage == null) {
                SharedPrefencesStorage preferences = new SharedPrefencesStorage(this);
                PersistedLifeLogSettings settings = new PersistedLifeLogSettings(this, preferences);
                // Both this storage and the aggregator use System.currentTimeMillis as their
                // clock, the same real time the test uses for its own now.
                storage = new LocalStorage(this, "swr12", System::currentTimeMillis,
                        ActivityLogProvider.getContentUriEvents(this));
                lifeLog = new LifeLogController(this, settings, new Intent());
                fitness = new FitnessTrackingController(this, storage, new LifeLogStorage(this,
                        "swr12", new LifeLogSignatureToaster(this), settings),
                        new LocalStorageAggregator(storage, System::currentTimeMillis),
                        Executors.newSingleThreadExecutor());
                activityTracking = new ActivityTrackingController(preferences);
            }
            switch (name) {
                case "swap_feature_lifelog":
                    return lifeLog;
                case "swap_feature_fitness_tracking":
                    return fitness;
                case "swap_feature_activity_tracking_controller":
                    return activityTracking;
                default:
                    // Any other name falls through to the framework, so ordinary system services
                    // still resolve.
                    return super.getSystemService(name);
            }
        }
    }

    @Test
    public void showsTodaysStepsForTheStepsType() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The lookup is made only for its side effect of building the storage before the test
        // writes to it.
        app.getSystemService("swap_feature_fitness_tracking");
        long now = System.currentTimeMillis();
        // Two adjacent one-minute events ending now, 100 walk steps and 23 run steps, so today's
        // steps add up to the 123 asserted below.
        app.storage.addFitnessTrackingEvents(Arrays.asList(
                new DefaultFitnessTrackingEvent(now - 120000, now - 60000, "band", FitnessType.WALK, 100, null),
                new DefaultFitnessTrackingEvent(now - 60000, now, "band", FitnessType.RUN, 23, null)));

        Intent intent = new Intent(app, ActivityTrackingDetailsActivity.class)
                .putExtra("extra_fitness_type", 1);
        ActivityTrackingDetailsActivity activity =
                Robolectric.buildActivity(ActivityTrackingDetailsActivity.class, intent).setup().get();
        final TextView data = (TextView) activity.findViewById(R.id.details_data);
        // Waits until the result has reached the view; empty text means it has not been shown yet.
        await(() -> data.getText().length() > 0);

        assertEquals("Steps", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Steps today",
                ((TextView) activity.findViewById(R.id.details_title)).getText().toString());
        assertEquals("123", data.getText().toString());
        assertEquals("Get LifeLog",
                ((TextView) activity.findViewById(R.id.lifelog_button)).getText().toString());
    }
}
