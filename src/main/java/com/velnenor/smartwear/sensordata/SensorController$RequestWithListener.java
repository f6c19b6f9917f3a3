package com.velnenor.smartwear.sensordata;

/**
 * Pairs a sensor data request with the SensorEventListener that made it.
 */
final class SensorController$RequestWithListener {

    /**
     * Requests are removed by this listener, so it must be the same object passed to unregister.
     */
    final SensorDataRequest request;
    final SensorEventListener listener;

    /**
     * Creates an object that encapsulates the sensor data request with a listener.
     * @param request The sensor data request.
     * @param listener The SensorEventListener to be encapsulated.
     */
    SensorController$RequestWithListener(final SensorDataRequest request,
                                         final SensorEventListener listener) {
        this.request = request;
        this.listener = listener;
    }
}
