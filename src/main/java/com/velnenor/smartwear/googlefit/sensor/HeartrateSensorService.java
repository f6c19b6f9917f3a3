/*
 * Publishes heart rate readings from the wearable as a data source for the fitness service.
 * a(List) builds one data source from the Google Fit feature's device and caches it. A request
 * then stores itself and registers this object with the heart rate sensor feature, with the
 * request's timing converted from microseconds to milliseconds. Each reading that arrives in
 * onSensorData becomes a data point sent for the stored request. Removing a source unregisters and
 * drops the request, and the synchronized methods share request and dataSource.
 */
package com.velnenor.smartwear.googlefit.sensor;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.internal.ap;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Device;
import com.google.android.gms.fitness.service.FitnessSensorServiceRequest;
import com.google.android.gms.fitness.service.e;
import com.velnenor.smartwear.googlefit.GoogleFitFeature;
import com.velnenor.smartwear.googlefit.R;
import com.velnenor.smartwear.sensor.SensorData;
import com.velnenor.smartwear.sensor.SensorListener;
import com.velnenor.smartwear.sensor.heartrate.HeartrateData;
import com.velnenor.smartwear.sensor.heartrate.SensorService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A service that provides heart rate sensor data to Google Fit.
 */
public class HeartrateSensorService extends com.google.android.gms.fitness.service.a implements
        SensorListener {
    private static final Class logTag = HeartrateSensorService.class;

    /**
     * Set by a(FitnessSensorServiceRequest) and cleared by a(DataSource); samples are sent only
     * while it is set.
     */
    private FitnessSensorServiceRequest request;
    private DataSource dataSource;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private synchronized void sendSample(SensorData data) {
        // A reading that arrives before the source is built or after the request is cleared is
        // skipped.
        if (request != null && dataSource != null) {
            final HeartrateData heartrateData = (HeartrateData) data;

            final DataPoint dataPoint = DataPoint.a(dataSource);
            // Only the first value of the reading goes into the point; the next lines compare that
            // count of one with the point's field list before setting the fields in order.
            float[] values = {heartrateData.values[0]};
            List fields = dataPoint.b.b.V;
            int fieldCount = fields.size();
            ap.b(values.length == fieldCount, "Attempting to insert %s values, but needed %s: %s",
                    Integer.valueOf(values.length), Integer.valueOf(fieldCount), fields);
            for (int i = 0; i < values.length; i++) {
                dataPoint.e[i].a(values[i]);
            }
            dataPoint.a(data.timestamp, TimeUnit.MILLISECONDS);

            try {
                new e(request.c).a(dataPoint);
            } catch (RemoteException ex) {
                // The sample is dropped if it cannot be delivered.
            }
        }
    }

    /**
     * Starts or stops listening to heart rate sensor events for the request
     * that is stored.
     */
    private synchronized void startOrStopSensing(boolean register) {
        final SensorService sensorService =
                (SensorService) getApplicationContext()
                        .getSystemService("swap_feature_sensor_heartrate");
        if (register) {
            if (request != null) {
                // -1 passes through unchanged; any other value is converted from microseconds to
                // milliseconds with truncation, e.g. 1,000,000 becomes 1000 and 1500 becomes 1.
                long samplingPeriodMillis = request.d_3 != -1L
                        ? TimeUnit.MILLISECONDS.convert(request.d_3, TimeUnit.MICROSECONDS)
                        : -1L;
                long maxBatchTimeMillis = TimeUnit.MILLISECONDS.convert(request.e,
                        TimeUnit.MICROSECONDS);

                sensorService.register(this, new SensorSamplingConfig(samplingPeriodMillis,
                        maxBatchTimeMillis));
            }
        } else {
            sensorService.unregister(this);
        }
    }

    @Override
    public final void onSensorData(Object data) {
        sendSample((SensorData) data);
    }

    private static boolean isDifferent(String s1, String s2) {
        // A null first string never counts as different, so a null field on the first source
        // matches anything, e.g. (null, "x") gives false while ("x", null) gives true.
        return s1 != null && !TextUtils.equals(s1, s2);
    }

    private boolean isSameSource(DataSource source) {
        // Returns true only when a cached source exists and every compared number, string and
        // device field agrees, with the null leniency of isDifferent; any mismatch returns false.
        return dataSource != null && source != null
                && source.b == dataSource.b
                && source.d == dataSource.d
                && !isDifferent(source.c, dataSource.c)
                && !isDifferent(source.g, dataSource.g)
                && !isDifferent(source.h, dataSource.h)
                && !isDifferent(source.b(), dataSource.b())
                && source.e.f == dataSource.e.f
                && !isDifferent(source.e.e, dataSource.e.e)
                && !isDifferent(source.e.c, dataSource.e.c)
                && !isDifferent(source.e.d, dataSource.e.d)
                && !isDifferent(source.e.b, dataSource.e.b);
    }

    @Override
    public final synchronized List a(List dataTypesList) {
        List sources = new ArrayList();
        // Returns an empty list unless DataType.l is among the requested types, and also when no
        // device is available to build the source from.
        if (dataTypesList.contains(DataType.l)) {
            if (dataSource == null) {
                Device device = null;
                final GoogleFitFeature service =
                        (GoogleFitFeature) getApplicationContext().
                                getSystemService("swap_feature_google_fit");
                if (service.deviceProvider != null) {
                    device = service.deviceProvider.getDevice();
                }
                if (device != null) {
                    com.google.android.gms.fitness.data.b builder = new com.google.android.gms.fitness.data.b()
                            .a(getPackageName());
                    builder.a = DataType.l;
                    builder.c = device.c + getString(R.string.google_fit_data_heart_rate_name);
                    builder.b = 0;
                    builder.d = device;
                    dataSource = builder.a();
                }
            }
            if (dataSource != null) {
                sources.add(dataSource);
            }
        }
        return sources;
    }

    @Override
    public final synchronized boolean a(FitnessSensorServiceRequest request) {
        // A request whose source matches the cached one returns false and leaves the stored
        // request and registration unchanged; any other request replaces the stored one and
        // registers.
        if (isSameSource(request.b)) {
            return false;
        }

        this.request = request;
        startOrStopSensing(true);
        return true;
    }

    @Override
    public final synchronized boolean a(DataSource registeredSource) {
        // Works like the request case: a matching source returns false and keeps sensing, while
        // any other unregisters first and then clears the request, so sendSample stops sending.
        if (isSameSource(registeredSource)) {
            return false;
        }

        startOrStopSensing(false);
        request = null;
        return true;
    }
}
