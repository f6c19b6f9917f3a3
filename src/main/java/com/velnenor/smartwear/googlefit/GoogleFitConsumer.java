/*
 * Receives batches of fitness tracking events, resolves overlaps between them, and writes the
 * survivors to the Google Fit History API on a single background thread. On the caller's thread,
 * addFitnessTrackingEvents checks that the controller is enabled and Play services are available,
 * sorts a copy, flags duplicates, trims overlaps by priority and filters low-step events. The
 * background task connects the GoogleApiClient, reads data already stored from the first event's
 * start until now, skips events that overlap it, and inserts data sets built by
 * GoogleFitApiHelper. It then disconnects. Device changes from the controller replace the helper
 * through onChange.
 */
package com.velnenor.smartwear.googlefit;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEventConsumer;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Consumer of fitness events which sends the data to the Google Fit HistoryApi.
 * This consumer handle one session from the time the events comes until this consumer disconnect
 */
public class GoogleFitConsumer implements FitnessTrackingEventConsumer, ChangeListener {

    private static final Class consumerClass = GoogleFitConsumer.class;

    final Context context;

    /**
     * Built once in the constructor; the background task connects it for each batch and
     * disconnects it afterwards.
     */
    final GoogleApiClient client;

    private final GoogleFitController controller;

    /**
     * Single thread, so batches are processed one at a time in the order they were submitted.
     */
    private final ExecutorService executor;

    /**
     * Not final: onChange replaces it when the device configuration changes, and the background
     * task reads it again for each event.
     */
    GoogleFitApiHelper apiHelper;

    private final Class activityClass;

    /**
     * Registers with the controller's change notifier, then builds the helper from the
     * controller's current device, so later configuration changes reach onChange. The client comes
     * from the controller's builder, with empty connection callbacks and a failure listener that
     * logs the ConnectionResult and posts the error notification.
     */
    public GoogleFitConsumer(Context context, GoogleFitController controller, Class activityClassForNotificationIntent) {
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
        this.controller = controller;
        this.controller.changeNotifier.addListener(this);
        this.apiHelper = new GoogleFitApiHelper(this.context, this.controller.getDevice());
        this.activityClass = activityClassForNotificationIntent;
        GoogleApiClient.Builder clientBuilder = this.controller.getApiClientBuilder(context);
        clientBuilder.addConnectionCallbacks(
                new GoogleApiClient.ConnectionCallbacks() {

                    public void onConnected(Bundle bundle) {
                    }

                    public void onConnectionSuspended(int i) {
                    }
                }
        );
        clientBuilder.addOnConnectionFailedListener(
                new GoogleApiClient.OnConnectionFailedListener() {

                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        Log.d(consumerClass, "Connection failed. Cause: " + result.toString());
                        showGoogleFitErrorNotification();
                    }
                }
        );
        this.client = clientBuilder.build();
    }

    /**
     * Posts a notification that opens activityClass when tapped, with its parent stack rebuilt by
     * TaskStackBuilder so Back walks through the declared parent activities. A fixed notification
     * ID means repeated failures replace one notification instead of stacking; auto-cancel removes
     * it once tapped.
     */
    final void showGoogleFitErrorNotification() {
        Intent intent = new Intent(context, activityClass);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addParentStack(activityClass);
        taskStackBuilder.addNextIntent(intent);
        PendingIntent launchPendingIntent = taskStackBuilder
                .getPendingIntent(Process.myUid(), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_statusbar_warning);
        builder.setContentTitle(context.getString(R.string.google_fit));
        builder.setContentText(context.getString(R.string.google_fit_fail_reconnect));
        builder.setContentIntent(launchPendingIntent);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        NotificationManagerCompat notificationManagerCompat =
                NotificationManagerCompat.from(context);
        notificationManagerCompat
                .notify(R.id.google_fit_failed_notification_id, notification);
    }

    /**
     * Expects the notifier to pass a GoogleFitDeviceConfiguration; any other object makes the cast
     * throw ClassCastException. Only the helper is swapped, so data sets built afterwards use the
     * new device while the client stays as built.
     */
    @Override
    public final void onChange(Object o) {
        GoogleFitDeviceConfiguration configuration = (GoogleFitDeviceConfiguration) o;
        this.apiHelper = new GoogleFitApiHelper(this.context, configuration.getDevice());
        return;
    }

    /**
     * Does nothing while the controller is disabled. On any nonzero Play services result, the
     * batch is dropped and only the error notification is shown.
     */
    @Override
    public final void addFitnessTrackingEvents(List fitnessTrackingEvents) {
        if (this.controller.isEnabled()) {
            int googlePlayServicesUtilResult = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(context);
            if (googlePlayServicesUtilResult != 0) {
                showGoogleFitErrorNotification();
            } else {
                List copyFilteredEvents = new ArrayList();
                List initialEvents = GoogleFitEventFilter
                        .copyAndSortEvents(fitnessTrackingEvents);
                // Pairwise overlap pass. Each unflagged, non-heart-rate event is compared with
                // later ones until it is flagged or a later event starts at or after its end; that
                // early stop relies on the copy being ordered by start time. Losers are marked
                // with flag rather than removed, so indices stay stable during the scan.
                // Heart-rate events are never compared and so are never flagged.
                for (int index1 = 0; index1 < initialEvents.size(); ++index1) {
                    GoogleFitEvent index1Event = (GoogleFitEvent) initialEvents.get(index1);
                    if (index1Event.flag || index1Event.type == FitnessType.HEART_RATE) {
                        continue;
                    }
                    for (int index2 = index1 + 1; !index1Event.flag && index2 < initialEvents.size(); ++index2) {
                        GoogleFitEvent index2Event = (GoogleFitEvent) initialEvents.get(index2);
                        if (index2Event.flag || FitnessType.HEART_RATE == index2Event.type) {
                            continue;
                        }
                        if (index2Event.startTime >= index1Event.endTime) {
                            break;
                        }
                        Log.d(consumerClass, "Comparing " + index1Event + "\n and " + index2Event);
                        // Identical intervals: two step events at equal or higher later priority
                        // are merged, the one with the larger data absorbing the other's through
                        // addData and the other being flagged. Otherwise the lower-priority event
                        // is flagged, the earlier one losing a tie.
                        if (index2Event.startTime == index1Event.startTime &&
                                index2Event.endTime == index1Event.endTime) {
                            if (index2Event.getPriority() >= index1Event.getPriority()) {
                                if (index2Event.isStepEvent() && index1Event.isStepEvent()) {
                                    Log.d(consumerClass, index2Event +
                                            " has the same start and end time as " +
                                            index1Event + " and higher priority");
                                    if (index2Event.data >= index1Event.data) {
                                        index2Event.addData(index1Event.data);
                                        index1Event.flag = true;
                                    } else {
                                        index1Event.addData(index2Event.data);
                                        index2Event.flag = true;
                                    }
                                    continue;
                                }
                                index1Event.flag = true;
                                continue;
                            }
                            index2Event.flag = true;
                            continue;
                        }
                        // Partial overlap: the higher-priority event keeps the shared time, with
                        // ties going to the earlier one. Example: i from 10:00 to 10:30 at
                        // priority 2 and j from 10:20 to 10:25 at priority 1 moves j's start to
                        // 10:30. This gives a negative duration, so j is flagged and, if it counts
                        // steps, its data is added to i.
                        if (index1Event.getPriority() >= index2Event.getPriority()) {
                            index2Event.startTime = index1Event.endTime;
                            if (index2Event.getDuration() <= 0) {
                                index2Event.flag = true;
                            }
                            if (index2Event.isStepEvent() && index2Event.flag) {
                                index1Event.addData(index2Event.data);
                            }
                            continue;
                        } else {
                            // Example: i from 10:00 to 10:30 at priority 1 and j from 10:20 to
                            // 10:40 at priority 2 cuts i to 10:00 to 10:20. Had both started at
                            // 10:00, i's duration would be 0; it would then be flagged, which also
                            // ends its inner loop.
                            index1Event.endTime = index2Event.startTime;
                            if (index1Event.getDuration() <= 0) {
                                index1Event.flag = true;
                            }
                        }
                    }
                }
                // Only unflagged events go on, and heart-rate events always pass since the loop
                // never flags them.
                for (GoogleFitEvent validEvent : (List<GoogleFitEvent>) initialEvents) {
                    if (!validEvent.flag) {
                        copyFilteredEvents.add(validEvent);
                    }
                }
                List filteredEvents = GoogleFitEventFilter
                        .filterEventsWithFewSteps(copyFilteredEvents);
                // The remaining work blocks on connecting and on one-minute waits, so it runs on
                // the executor instead of the calling thread.
                this.executor.execute(new Runnable() {

                    private final GoogleFitConsumer consumer = GoogleFitConsumer.this;
                    private final List events = filteredEvents;

                    @Override
                    public final void run() {
                        List retrieveDataPointsSinceTime = null;
                        // An empty batch never connects. If the client is not connected and
                        // blockingConnect fails, the whole batch is dropped without retry.
                        if (events.size() != 0 &&
                                (consumer.client.isConnected() || consumer.client
                                        .blockingConnect().isSuccess())) {
                            if (events.size() > 0) {
                                FitnessTrackingEvent firstEvent = (FitnessTrackingEvent) events.get(0);
                                GoogleApiClient client = consumer.client;
                                long startTimeInMillis = firstEvent.getStartTime();

                                DataReadRequest.Builder readRequestBuilder = new DataReadRequest.Builder();
                                readRequestBuilder.read(DataType.d);
                                long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
                                // The read window runs from the first event's start to now. When
                                // that start is not in the past nothing is read, and the list
                                // stays null, so no event is treated as overlapping.
                                if (currentTimeInMillis > startTimeInMillis) {
                                    readRequestBuilder.setTimeRange(startTimeInMillis, currentTimeInMillis, TimeUnit.MILLISECONDS);
                                    DataReadRequest readRequest = readRequestBuilder.build();
                                    DataReadResult dataReadResult =
                                            Fitness.p.readData(client, readRequest)
                                                    .await(1, TimeUnit.MINUTES);
                                    // Points from all returned data sets are merged and sorted
                                    // with DataPointComp, because hasOverlappingEventInGoogleFit
                                    // stops scanning at the first point that starts after an event
                                    // ends. If the read fails, the list stays null and no event is
                                    // skipped.
                                    if (dataReadResult.c.isSuccess()) {
                                        List dataSets = dataReadResult.b;
                                        ArrayList dataPointList = new ArrayList();
                                        for (int i = 0; i < dataSets.size(); i++) {
                                            dataPointList.addAll(Collections.unmodifiableList(
                                                    ((DataSet) dataSets.get(i)).c));
                                        }
                                        Collections.sort(dataPointList, new DataPointComp());
                                        retrieveDataPointsSinceTime = dataPointList;
                                    }
                                }
                            }
                            Log.d(consumerClass, "Insert " + events.size() +
                                    " events into history api");
                            for (FitnessTrackingEvent index1Event : (List<FitnessTrackingEvent>) events) {
                                if (GoogleFitConsumer.hasOverlappingEventInGoogleFit(index1Event,
                                        retrieveDataPointsSinceTime)) {
                                    Log.d(consumerClass, index1Event +
                                            " will not be insert because another source already post data");
                                } else {
                                    // Read per event, so a device change through onChange during a
                                    // batch applies to the events that follow.
                                    GoogleFitApiHelper apiHelper = consumer.apiHelper;

                                    ArrayList arrayList = new ArrayList();
                                    // Sleep events get only an activity segment, walk and run get
                                    // a segment and a step count, and OTHER gets only a step
                                    // count. STILL and stair events have no case, so the list
                                    // stays empty and they are discarded below. Entries from the
                                    // helper may be null.
                                    switch (index1Event.getType()) {
                                        case DEEP_SLEEP:
                                        case LIGHT_SLEEP:
                                            arrayList.add(apiHelper.getActivitySegmentDataSet(index1Event));
                                            break;
                                        case WALK:
                                        case RUN:
                                            arrayList.add(apiHelper.getActivitySegmentDataSet(index1Event));
                                            arrayList.add(apiHelper.getStepCountDataSet(index1Event));
                                            break;
                                        case HEART_RATE:
                                            // Heart-rate data sets are built inline from the
                                            // helper's context and device; the point is a single
                                            // instant at the event's end time carrying the event's
                                            // data as a float.
                                            DataSource.Builder dataSourceBuilder = new DataSource.Builder()
                                                    .setAppPackageName(apiHelper.context.getPackageName());
                                            dataSourceBuilder.setDataType(DataType.l);
                                            dataSourceBuilder.setName(apiHelper.device.c +
                                                    apiHelper.context
                                                            .getString(R.string.google_fit_data_heart_rate_name));
                                            dataSourceBuilder.setType(0);
                                            dataSourceBuilder.setDevice(apiHelper.device);
                                            final DataSource dataSource = dataSourceBuilder.build();
                                            DataSet dataSet = DataSet.create(dataSource);
                                            DataPoint dataPoint = DataPoint.create(dataSet.b);
                                            dataPoint.setTimestamp(index1Event.getEndTime(), TimeUnit.MILLISECONDS);
                                            dataPoint.getValue(Field.e)
                                                    .setFloat(index1Event.getData());
                                            dataSet.add(dataPoint);
                                            arrayList.add(dataSet);
                                            break;
                                        case OTHER:
                                            arrayList.add(apiHelper.getStepCountDataSet(index1Event));
                                            break;
                                    }
                                    ArrayList dataSets = arrayList;
                                    if (dataSets.size() > 0) {
                                        Log.d(consumerClass,
                                                index1Event.getType() + " event will be inserted into History API ");
                                        for (DataSet index1Data : (ArrayList<DataSet>) dataSets) {
                                            try {
                                                Log.d(consumerClass, "Inserting a data set in the History API: " +
                                                        index1Data);
                                                GoogleFitConsumer.logDataSet(index1Data);
                                                // Each data set is inserted separately and waited on
                                                // for up to one minute. A failed insert is logged
                                                // and the loop moves on to the next data set.
                                                Status status = Fitness.p.insertData(consumer.client,
                                                        index1Data)
                                                        .await(1, TimeUnit.MINUTES);
                                                if (!status.isSuccess()) {
                                                    Log.d(consumerClass, "There was a problem inserting the data set: " +
                                                            status);
                                                    // When the failed status carries a PendingIntent, it
                                                    // is sent with an empty Intent; a cancelled intent
                                                    // is ignored.
                                                    final PendingIntent mResolution = status.i;
                                                    if (mResolution != null) {
                                                        Intent intent = new Intent();
                                                        try {
                                                            mResolution.send(consumer.context, 0, intent);
                                                        } catch (PendingIntent.CanceledException e) {

                                                        }
                                                    }
                                                }
                                            } catch (NullPointerException ignored) {
                                                // Data sets that could not be created are null and are skipped
                                            }
                                        }
                                    } else {
                                        Log.d(consumerClass, index1Event.getType() + " event discarded");
                                    }
                                }
                            }
                            // Reached only after a successful connection, so every batch that
                            // connected is disconnected and the next batch connects again.
                            consumer.client.disconnect();
                        }
                    }
                });
            }
        }
    }

    /**
     * Reports whether any stored point overlaps the event in time. Only sleep, walk, run and OTHER
     * events are checked; every other type returns false, as does a null or empty list. Overlap is
     * strict: a point from 10:30 to 10:45 does not overlap an event from 10:00 to 10:30, because
     * its start is not before the event's end.
     */
    public static boolean hasOverlappingEventInGoogleFit(FitnessTrackingEvent eventToInsert, List registeredDataPoints) {
        long endTime = eventToInsert.getEndTime();
        long smartWearStartTime = eventToInsert.getStartTime();
        boolean isOverlapped;
        switch (eventToInsert.getType()) {
            case DEEP_SLEEP:
            case LIGHT_SLEEP:
            case WALK:
            case RUN:
            case OTHER:
                isOverlapped = false;
                if (registeredDataPoints != null && registeredDataPoints.size() != 0) {
                    Iterator dataPointIterator = registeredDataPoints.iterator();
                    while (dataPointIterator.hasNext()) {
                        DataPoint currentPoint = (DataPoint) dataPointIterator.next();
                        long googleFitStartTime =
                                currentPoint.getStartTime(TimeUnit.MILLISECONDS);
                        long googleFitEndTime = currentPoint.getEndTime(TimeUnit.MILLISECONDS);
                        // The caller sorts the list by start time, so once a point starts after
                        // the event's end no later point can overlap.
                        if (googleFitStartTime > endTime) {
                            break;
                        }
                        if (googleFitEndTime > smartWearStartTime &&
                                googleFitStartTime < endTime) {
                            // The source is only logged; any overlapping point causes a skip,
                            // whichever app wrote it.
                            DataSource fitDataSource = currentPoint.f;
                            if (fitDataSource != null) {
                                Log.d(consumerClass,
                                        "Already send data to Google fit by application: " +
                                        fitDataSource.getAppPackageName());
                            }
                            isOverlapped = true;
                            break;
                        }
                    }
                }
                break;
            case STILL:
            case STAIRS_DOWN:
            case STAIRS_UP:
            case HEART_RATE:
            default:
                isOverlapped = false;
                break;
        }
        return isOverlapped;
    }

    /**
     * Logs the data set and then each point with its duration in whole seconds. For example, a
     * point from 1500 ms to 4200 ms logs 4 - 1 = 3.
     */
    static void logDataSet(DataSet dataSet) {
        Log.d(consumerClass, "DataSet: " + dataSet.toString());
        for (DataPoint dp : Collections.unmodifiableList(dataSet.c)) {
            long duration = dp.getEndTime(TimeUnit.SECONDS) - dp.getStartTime(TimeUnit.SECONDS);
            Log.d(consumerClass, "DataPoint: \n" + dp.toString() +
                    " \nDuration seconds: " + duration);
        }
    }

    /**
     * Orders data points by their start time.
     */
    static final class DataPointComp implements Serializable, Comparator {
        /**
         * Long.signum maps the start-time difference to -1, 0 or 1, so a 5000 ms start against a
         * 3000 ms start compares as 1 without narrowing the long difference to int.
         */
        @Override
        public final int compare(Object dp1, Object dp2) {
            long startTime1 = ((DataPoint) dp1).getStartTime(TimeUnit.MILLISECONDS);
            long startTime2 = ((DataPoint) dp2).getStartTime(TimeUnit.MILLISECONDS);
            return Long.signum(startTime1 - startTime2);
        }
    }

}
