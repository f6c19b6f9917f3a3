/*
 * Checks how GoogleFitConsumer turns band fitness events into Google Fit activity segments and
 * step counts. setUp builds a GoogleFitController over shared-preference settings, enables it and
 * creates the consumer. It then sets a device configuration and announces it before any upload.
 * upload() hands events to the consumer and waits for its private executor. read() queries Google
 * Fit through a newly connected client for everything since start and renders each point as "value
 * fromMinute-toMinute", so the tests compare plain strings in whole minutes.
 */
package com.velnenor.smartwear.googlefit;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.velnenor.hostapp.everest.googlefit.EverestGoogleFitAuthActivity;
import com.velnenor.smartwear.fitnesstracking.DefaultFitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.hostapp.storage.SharedPrefencesStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GoogleFitConsumerTest {
    /**
     * Milliseconds per minute, used to place events and to turn the timestamps read back into
     * minute offsets.
     */
    private static final long MINUTE = 60 * 1000L;
    /**
     * WALKING and RUNNING hold the ints that zzbG returns for these activity names. Segments are
     * read back as those ints, so the expected strings are built from them.
     */
    private static final int WALKING = FitnessActivities.zzbG(FitnessActivities.WALKING);
    private static final int RUNNING = FitnessActivities.zzbG(FitnessActivities.RUNNING);

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Two hours before the test runs. Every event ends at most 80 minutes after start, so it lies
     * in the past and inside the read range.
     */
    private final long start = System.currentTimeMillis() - 120 * MINUTE;
    private GoogleFitController controller;
    private GoogleFitConsumer consumer;

    @Before
    public void setUp() {
        List<Api> apis = Arrays.asList(Fitness.i, Fitness.q, Fitness.o);
        List<Scope> scopes =
                Arrays.asList(new Scope("https://www.googleapis.com/auth/fitness.activity.write"));
        controller = new GoogleFitController(
                new GoogleFitSharedPreferenceSettings(context, new SharedPrefencesStorage(context)),
                apis, scopes);
        controller.setEnabled(true);
        consumer = new GoogleFitConsumer(context, controller, EverestGoogleFitAuthActivity.class);
        // As the fitness bridge does once it knows the band's address.
        GoogleFitDeviceConfiguration configuration =
                new GoogleFitDeviceConfiguration("SWR12", "00:11:22:33:44:55");
        // The field is set directly and then announced through the change notifier, so listeners
        // get the configuration as their argument.
        controller.deviceConfiguration = configuration;
        controller.changeNotifier.notifyChange(configuration);
    }

    @Test
    public void uploadsOverlappingWalkAndRunOnce() throws Exception {
        List<FitnessTrackingEvent> events = Arrays.<FitnessTrackingEvent>asList(
                event(0, 10, FitnessType.WALK, 600),
                event(5, 15, FitnessType.RUN, 1200));

        upload(events);
        // The run is cut to start where the walk ends.
        assertEquals("[" + WALKING + " 0-10, " + RUNNING + " 10-15]",
                read(DataType.d, Field.a).toString());
        assertEquals("[600 0-10, 1200 10-15]", read(DataType.a, Field.c).toString());

        // Uploading the identical list a second time adds no points: two segments and two step
        // entries remain.
        upload(events);
        assertEquals(2, read(DataType.d, Field.a).size());
        assertEquals(2, read(DataType.a, Field.c).size());
    }

    @Test
    public void lowStepWalksGiveStepsWithoutSegmentsAndEqualIntervalsMerge() throws Exception {
        upload(Arrays.<FitnessTrackingEvent>asList(
                event(0, 10, FitnessType.WALK, 300),
                event(0, 10, FitnessType.RUN, 120),
                event(20, 30, FitnessType.WALK, 100),
                event(40, 40.5, FitnessType.WALK, 20),
                event(50, 60, FitnessType.WALK, 0),
                event(70, 80, FitnessType.WALK, 20),
                event(70, 80, FitnessType.WALK, 30),
                event(70, 80, FitnessType.WALK, 50)));

        // Traced from the expected strings: the walk and run at 0-10 share an interval, so their
        // steps merge, 300+120=420, and only a walking segment is written. The 100-step walk and
        // the 20-step walk give steps but no segment. The 0-step walk at 50-60 gives nothing at
        // all. The three 70-80 walks merge to 20+30+50=100 with no segment.
        assertEquals("[" + WALKING + " 0-10]", read(DataType.d, Field.a).toString());
        assertEquals("[420 0-10, 100 20-30, 20 40-40, 100 70-80]",
                read(DataType.a, Field.c).toString());
    }

    private FitnessTrackingEvent event(double fromMinute, double toMinute, FitnessType type,
            long steps) {
        // Minute offsets may be fractional, and the cast truncates the millisecond value, so 40.5
        // minutes becomes 2,430,000 ms after start. Every event has source "band" and a null last
        // argument.
        return new DefaultFitnessTrackingEvent(start + (long) (fromMinute * MINUTE),
                start + (long) (toMinute * MINUTE), "band", type, steps, null);
    }

    /** Hands the events to the consumer and waits for its upload. */
    private void upload(List<FitnessTrackingEvent> events) throws Exception {
        // A mutable copy is passed, since Arrays.asList returns a fixed-size list.
        consumer.addFitnessTrackingEvents(new ArrayList<FitnessTrackingEvent>(events));
        // The executor field is private, so reflection reaches it. An empty task is submitted and
        // its Future is waited on; for an executor that runs tasks in order, that ends after the
        // upload queued before it. A stuck upload fails with TimeoutException after 10 seconds.
        java.lang.reflect.Field executor = GoogleFitConsumer.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(consumer)).submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(10, TimeUnit.SECONDS);
    }

    /** What Google Fit holds of a type, as "value fromMinute-toMinute". */
    private List<String> read(DataType type, Field field) {
        // Each read builds and connects a new client from the controller's builder.
        GoogleApiClient client = controller.getApiClientBuilder(context).build();
        client.connect();
        // The read covers start to now in milliseconds and blocks for up to one minute.
        List<DataSet> dataSets = Fitness.p.readData(client, new DataReadRequest.Builder()
                .read(type).setTimeRange(start, System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                .build()).await(1, TimeUnit.MINUTES).b;
        List<String> found = new ArrayList<String>();
        for (DataSet dataSet : dataSets) {
            for (DataPoint point : dataSet.c) {
                // Integer division drops any partial minute, so an end 40.5 minutes after start
                // prints as 40. That gives the "20 40-40" entry.
                found.add(point.getValue(field) + " " + (point.getStartTime(TimeUnit.MILLISECONDS) - start) / MINUTE
                        + "-" + (point.getEndTime(TimeUnit.MILLISECONDS) - start) / MINUTE);
            }
        }
        return found;
    }
}
