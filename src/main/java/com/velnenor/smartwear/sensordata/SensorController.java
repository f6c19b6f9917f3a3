package com.velnenor.smartwear.sensordata;

import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;
import com.velnenor.smartwear.hostapp.utils.DirectChangeNotifier;

import java.util.concurrent.TimeUnit;

/**
 * A sensor controller is a class that controls sensor interface with
 * a sensor type. A sensor controller is capable of aggregating multiple
 * listeners and delegate related sensor requests to the interface.
 */
public abstract class SensorController {

    private static final Class clazz = SensorController.class;

    /**
     * Two seconds, so a listener removed and re-added quickly does not switch the sensor off and
     * on.
     */
    static final long disableDelayMillis = TimeUnit.SECONDS.toMillis(2);

    // Stores all the requests that have a SensorEventListener
    public final SensorController$SensorDataRequestSet requests =
            new SensorController$SensorDataRequestSet();
    public final DirectChangeNotifier directNotifier = new DirectChangeNotifier();
    public final ChangeNotifier notifier = new ChangeNotifier();
    private final TimeoutRunner timeoutRunner;

    /**
     * A null provider means the sensor is unavailable; requests are still collected and enable
     * calls are skipped.
     */
    public SensorDataProvider provider;

    private Runnable disableRunnable = new Runnable() {

        @Override
        public void run() {
            if (provider != null) {
                provider.disableData();
            }
        }

    };

    /**
     * Creates a sensor controller.
     * @param timeoutRunner A {@link TimeoutRunner} that will handle
     * the stop of the provider asynchronously.
     */
    public SensorController(final TimeoutRunner timeoutRunner) {
        this.timeoutRunner = timeoutRunner;
    }

    /**
     * Returns true in case the controller is connected and active
     * and therefore can be used to receive data from and control the
     * sensor.
     *
     * @return True in case the controller is connected,
     * False otherwise.
     */
    public final boolean isSensorAvailable() {
        return provider != null;
    }

    /**
     * Register a listener that will be notified whenever the status of the
     * sensor changes.
     *
     * @param listener The listener to get notified.
     */
    public final void registerSensorAvailableListener(final SensorAvailableListener listener) {
        notifier.addListener(listener);
    }

    /**
     * Unregisters the provided listener from receiving sensor status updates.
     * @param listener The listener to be unregistered.
     */
    public final void unregisterSensorAvailableListener(final SensorAvailableListener listener) {
        notifier.removeListener(listener);
    }

    /**
     * Registers a dynamic sensor listener to receive SensorEvents.
     * A default {@link SensorDataRequest} will be used there.
     * Use this when you don't need custom sampling and batch rate.
     *
     * @param listener A SensorEventListener object.
     */
    public final void registerListener(final SensorEventListener listener) {
        registerListener(listener, new SensorDataRequest() {

            // Default request samples and batches every 1000 ms, so getSamplingRate(SECONDS)
            // returns 1.
            final long rateMillis = TimeUnit.SECONDS.toMillis(1);

            @Override
            public long getSamplingRate(final TimeUnit unit) {
                return unit.convert(rateMillis, TimeUnit.MILLISECONDS);
            }

            @Override
            public long getBatchInterval(final TimeUnit unit) {
                return unit.convert(rateMillis, TimeUnit.MILLISECONDS);
            }
        });
    }

    /**
     * Registers a dynamic sensor listener to receive SensorEvents
     * and startup the sensor with specific {@link SensorDataRequest}.
     * Use this in case you want to have customized
     * sampling and batch rate.
     *
     * @param listener A SensorEventListener object.
     * @param request A SensorDataRequest object which specifies
     * the sensor configuration.
     */
    public final void registerListener(final SensorEventListener listener,
                                       final SensorDataRequest request) {

        if (listener == null) {
            throw new IllegalArgumentException("Invalid SensorEventListener");
        }
        if (request == null) {
            throw new IllegalArgumentException("Invalid SensorDataRequest");
        }

        // Named needEnable but only says a provider exists; the provider is enabled only in that
        // case.
        boolean needEnable = provider != null;

        if (needEnable) {
            // No current listeners means a delayed disable may be pending, which has to be
            // cancelled before re-enabling.
            if (!directNotifier.hasListeners()) {
                // The sensor will be enabled again, remove completely
                // the pending disable call
                timeoutRunner.removeCallbacks(disableRunnable);
            }
        }

        SensorController$RequestWithListener rq =
                new SensorController$RequestWithListener(request, listener);
        requests.add(rq);

        directNotifier.addListener(listener);

        if (needEnable) {
            // The provider is always reconfigured with the top-ranked request across all
            // listeners, not just the new one.
            provider.enableData(requests.getMostRequiringRequest());
        }
    }

    /**
     * Unregisters a sensor listener.
     *
     * @param listener A SensorEventListener object.
     */
    public final void unregisterListener(final SensorEventListener listener) {

        // Nothing to do when no listeners have registered
        if (listener != null && directNotifier.hasListeners()) {

            // Removes every request registered by this listener, even if it registered more than
            // once.
            requests.remove(listener);

            directNotifier.removeListener(listener);

            // The last listener to leave schedules the disable; otherwise the provider is
            // reconfigured for the remaining requests.
            if (provider != null) {
                if (!directNotifier.hasListeners()) {
                    // Delay the disable in case a new listeners comes in.
                    timeoutRunner.postDelayed(disableRunnable, disableDelayMillis);
                } else {
                    provider.enableData(requests.getMostRequiringRequest());
                }
            }
        }
    }
}
