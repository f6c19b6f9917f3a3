/*
 * Builds Google Fit DataSet objects from FitnessTrackingEvent instances, using the Context and
 * Device given at construction. Each builder method first checks that the event's end time is
 * strictly after its start time. It then builds a DataSource tagged with the app package, a name
 * made from a device value plus a string resource, and the device, and wraps one DataPoint
 * spanning the event's interval. Both methods return null instead of throwing when an event cannot
 * be represented, so callers must cope with null results.
 */
package com.velnenor.smartwear.googlefit;

import android.content.Context;

import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Device;
import com.google.android.gms.fitness.data.Field;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent;

import java.util.concurrent.TimeUnit;

/**
 * Class used for generating the data set in the correct formats.
 */
public class GoogleFitApiHelper {

    /**
     * Tag passed to Log.d for every message from this class.
     */
    private static final Class helperClass = GoogleFitApiHelper.class;

    /**
     * Context and device supply the package name, string resources and device for every data
     * source built here; GoogleFitConsumer also reads both fields directly when it builds
     * heart-rate data sets.
     */
    final Context context;

    final Device device;


    public GoogleFitApiHelper(Context context, Device device) {
        this.context = context;
        this.device = device;
    }

    /**
     * Returns a one-point data set whose value encodes the activity for the event's type, or null
     * when the type has no activity or the interval is empty or reversed. For example, a
     * STAIRS_DOWN event from 1000 to 61000 ms yields one point over that minute carrying the
     * stair-climbing activity, exactly as a STAIRS_UP event would.
     */
    final DataSet getActivitySegmentDataSet(FitnessTrackingEvent event) {
        DataSet dataSet = null;

        String eventType = null;
        FitnessTrackingEvent.FitnessType eventFitnessType = event.getType();
        // Types without a case here, such as HEART_RATE or OTHER, leave eventType null and hit the
        // early return below.
        switch (eventFitnessType) {
            case WALK:
                eventType = FitnessActivities.WALKING;
                break;
            case RUN:
                eventType = FitnessActivities.RUNNING;
                break;
            case LIGHT_SLEEP:
                eventType = FitnessActivities.SLEEP_LIGHT;
                break;
            case DEEP_SLEEP:
                eventType = FitnessActivities.SLEEP_DEEP;
                break;
            case STAIRS_UP:
            case STAIRS_DOWN:
                eventType = FitnessActivities.STAIR_CLIMBING;
                break;
            case STILL:
                eventType = FitnessActivities.STILL;
                break;
        }
        if (eventType == null) {
            return null;
        }
        // Checked after the type mapping, so an unsupported type returns null without logging
        // anything.
        if (!isTimeIntervalOk(event)) {
            Log.d(helperClass, "Could NOT create a datapoint since "
                    + "start time: " + event.getStartTime() + " is bigger than end time: "
                    + event.getEndTime());
            return null;
        }
        DataSource.Builder dataSourceBuilder =
                new DataSource.Builder().setAppPackageName(context.getPackageName());
        dataSourceBuilder.setDataType(DataType.d);
        dataSourceBuilder.setName(device.c + context
                .getString(R.string.google_fit_data_activity_segment_name));
        dataSourceBuilder.setType(0);
        dataSourceBuilder.setDevice(device);
        final DataSource dataSource = dataSourceBuilder.build();
        dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = DataPoint
                .create(dataSet.b);
        dataPoint.setTimeInterval(event.getStartTime(),
                event.getEndTime(), TimeUnit.MILLISECONDS);
        // The activity string is turned into an int by FitnessActivities.zzbG and stored as the
        // point's one set value.
        dataPoint.getValue(Field.a).setInt(FitnessActivities.zzbG(eventType));
        dataSet.add(dataPoint);
        return dataSet;
    }

    /**
     * Method used to create a data set according to the google fit docs
     *
     * @param event to get the data from
     * @return a data set according to the google fit docs
     * including the relevant data, or null if the time interval of the event is invalid
     */
    final DataSet getStepCountDataSet(FitnessTrackingEvent event) {
        DataSet dataSet = null;
        if (!isTimeIntervalOk(event)) {
            Log.d(helperClass, "Could NOT create a datapoint since "
                    + "start time: " + event.getStartTime() + " is bigger than end time: "
                    + event.getEndTime());
            return dataSet;
        }
        DataSource.Builder dataSourceBuilder =
                new DataSource.Builder().setAppPackageName(context.getPackageName());
        dataSourceBuilder.setDataType(DataType.a);
        dataSourceBuilder.setName(device.c + context
                .getString(R.string.google_fit_data_step_count_name));
        dataSourceBuilder.setType(0);
        dataSourceBuilder.setDevice(device);
        final DataSource dataSource = dataSourceBuilder.build();
        dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = DataPoint.create(dataSet.b);
        dataPoint.setTimeInterval(event.getStartTime(), event.getEndTime(), TimeUnit.MILLISECONDS);
        // The event's data is cast to int for the step value, so any fractional part is dropped.
        dataPoint.getValue(Field.c).setInt((int) event.getData());
        dataSet.add(dataPoint);
        return dataSet;
    }

    /**
     * Requires a strictly positive duration: an event starting and ending at 5000 ms fails, as
     * does one ending before it starts.
     */
    private static boolean isTimeIntervalOk(FitnessTrackingEvent event) {
        return event.getEndTime() > event.getStartTime();
    }
}
